package app.check

/** The Play update check's holder (BiometricAvailability kind 27) under the name app.check.AppHandler builds it by. */
typealias ActionHandler = BiometricAvailability
