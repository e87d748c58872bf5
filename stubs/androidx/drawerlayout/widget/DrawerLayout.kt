/* Stand-in for androidx.drawerlayout.widget.DrawerLayout: the support library's twin under the androidx name. */
package androidx.drawerlayout.widget

import android.content.Context
import android.util.AttributeSet

open class DrawerLayout(context: Context, attrs: AttributeSet?) : android.support.v4.widget.DrawerLayout(context, attrs)
