/*
 * Gives Java code plain-typed entry points for building vector icons: a builder sized from floats,
 * a black solid fill and a path adder, with the fill type kept as a plain int constant.
 */
@file:JvmName("IconShims")

package app.drama.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/**
 * Java-callable forms of the vector-icon calls that the Java icon code makes: Dp, Color and
 * PathFillType are value classes, whose Compose functions Java can't name.
 */
const val DEFAULT_FILL_TYPE = 0 // PathFillType.NonZero

/**
 * Only width and height become dp here; the viewport sizes stay plain floats in path units.
 */
fun iconBuilder(name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float): ImageVector.Builder =
    ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight)

fun solidBlack(): SolidColor = SolidColor(Color.Black)

fun addPath(builder: ImageVector.Builder, nodes: List<PathNode>, fill: SolidColor) {
    builder.addPath(nodes, fill = fill)
}
