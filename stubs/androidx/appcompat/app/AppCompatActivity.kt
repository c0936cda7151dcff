// Stand-in for androidx.appcompat.app.AppCompatActivity, which is Android-only and not served.
package androidx.appcompat.app

import androidx.activity.ComponentActivity

/**
 * Unlike AppCompat's AppCompatActivity, this adds nothing to ComponentActivity: no fragments,
 * action bar or theme delegate.
 */
open class AppCompatActivity : ComponentActivity()
