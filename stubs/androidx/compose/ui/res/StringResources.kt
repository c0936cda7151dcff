// Stand-in for Android Compose's stringResource(Int), which Compose for Desktop lacks: the string
// comes from the Activity's resources, through LocalContext.
package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Composable
fun stringResource(id: Int): String = LocalContext.current.resources.getString(id)
