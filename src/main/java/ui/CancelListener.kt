package ui

import androidx.appcompat.app.AppCompatActivity

/** The screen type whose preferences AppUtils.savePoinSettings writes. */
typealias CancelListener = AppCompatActivity
