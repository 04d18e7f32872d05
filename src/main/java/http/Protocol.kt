package http

/** OkHttp's Protocol under the name AppUtils uses. */
typealias Protocol = okhttp3.Protocol
