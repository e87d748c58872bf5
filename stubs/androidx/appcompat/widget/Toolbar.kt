/* Stand-in for androidx.appcompat.widget.Toolbar: the support library's Toolbar under the androidx name. */
package androidx.appcompat.widget

import android.content.Context
import android.util.AttributeSet

open class Toolbar(context: Context, attrs: AttributeSet?) : android.support.v7.widget.Toolbar(context, attrs)
