/* Stand-in for CoolViewPager: a plain pager that hands on to the support library's ViewPager. */
package com.huanhailiuxin.coolviewpager

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

open class CoolViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    interface OnPageChangeListener : ViewPager.OnPageChangeListener
}
