/*
 * A constant composable lambda for the clear button's icon and a plain wrapper that Java calls to
 * move focus, both in the shared ComposeShims class.
 */
@file:JvmMultifileClass
@file:JvmName("ComposeShims")

package app.drama.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import app.drama.theme.TextSecondary

/** The search field's clear icon, the content of its clear button (SearchClearButton). */
val clearIcon: @Composable () -> Unit = { Icon(Icons.Filled.Close, contentDescription = "Clear", tint = TextSecondary) }

/** FocusRequester.requestFocus, whose JVM name Java can't write (its parameter is a value class). */
fun requestFocus(requester: FocusRequester) {
    // Called with no argument, so the default focus direction is used.
    requester.requestFocus()
}
