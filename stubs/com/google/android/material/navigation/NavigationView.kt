/* Stand-in for the Material Components' NavigationView: hands on to the support design library's. */
package com.google.android.material.navigation

import android.content.Context
import android.util.AttributeSet

open class NavigationView(context: Context, attrs: AttributeSet?) :
        android.support.design.widget.NavigationView(context, attrs) {
    interface OnNavigationItemSelectedListener :
            android.support.design.widget.NavigationView.OnNavigationItemSelectedListener
}
