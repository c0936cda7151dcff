/*
 * Draws the icon for a My List toggle inside a row. The single inList flag picks a check mark in
 * the primary colour or a plus in TextPrimary.
 */
package app.drama.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import app.drama.theme.TextPrimary

private class ListToggleButtonLambda(
    private val inList: Boolean
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
            // The content description names the action a tap would take, so it says remove when
            // the drama is already listed.
            Icon(
                imageVector = if (inList) Icons.Default.Check else Icons.Default.Add,
                contentDescription = if (inList) "Remove from My List" else "Add to My List",
                tint = if (inList) MaterialTheme.colorScheme.primary else TextPrimary
            )
    }
}
