/* Stand-in for androidx.core.app.ActivityCompat: the support library's twin under the androidx name. */
package androidx.core.app

typealias ActivityCompat = android.support.v4.app.ActivityCompat
