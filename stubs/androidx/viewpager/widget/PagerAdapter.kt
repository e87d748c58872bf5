/* Stand-in for androidx.viewpager.widget.PagerAdapter: the support library's twin under the androidx name. */
package androidx.viewpager.widget

typealias PagerAdapter = android.support.v4.view.PagerAdapter
