@file:JvmMultifileClass
@file:JvmName("ComposeShims")

package app.drama.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier

/**
 * Java-callable forms of the Compose calls that the compiled Java lambdas make: functions over
 * Dp and Color, which are value classes, have names Java can't write.
 */
fun bottomPadding(modifier: Modifier, insets: PaddingValues): Modifier =
    modifier.padding(bottom = insets.calculateBottomPadding())
