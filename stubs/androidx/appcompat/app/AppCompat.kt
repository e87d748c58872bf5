/* Stand-in for androidx.appcompat.app, which no registry here serves: hands on to the support library's twins. */
package androidx.appcompat.app

import android.content.Context

typealias AppCompatActivity = android.support.v7.app.AppCompatActivity
typealias ActionBarDrawerToggle = android.support.v7.app.ActionBarDrawerToggle

open class AlertDialog(context: Context) : android.support.v7.app.AlertDialog(context) {
    open class Builder(context: Context) : android.support.v7.app.AlertDialog.Builder(context)
}
