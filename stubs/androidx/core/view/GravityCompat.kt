/* Stand-in for androidx.core.view.GravityCompat: the support library's twin under the androidx name. */
package androidx.core.view

typealias GravityCompat = android.support.v4.view.GravityCompat
