/*
 * Picks a drawable resource to show for each drama provider, using fixed resources for some
 * providers and a name looked up at runtime for the rest.
 */
package com.tellato.freereels.data

import android.content.Context
import android.graphics.BitmapFactory
import androidx.annotation.DrawableRes
import com.tellato.freereels.R

object ProviderIcons {

    @DrawableRes
    fun res(context: Context, provider: DramaProvider): Int = when (provider) {
        DramaProvider.NARTO_DRAMA -> R.drawable.ic_launcher_adaptive
        DramaProvider.RUSH_DRAMA -> R.drawable.back_topbar
        DramaProvider.FREEREELS -> validatedOrFallback(context, "ic_provider_freereels_tile")
        else -> validatedOrFallback(context, "ic_provider_${provider.id}")
    }

    fun isValidDrawable(context: Context, @DrawableRes id: Int): Boolean {
        if (id == 0) return false
        // A resource counts as valid only if it opens and decodes to a bitmap, and any thrown
        // error gives false.
        return runCatching {
            context.resources.openRawResource(id).use { stream ->
                BitmapFactory.decodeStream(stream) != null
            }
        }.getOrDefault(false)
    }

    @DrawableRes
    private fun validatedOrFallback(context: Context, resName: String): Int {
        val id = context.resources.getIdentifier(
            resName,
            "drawable",
            context.packageName
        )
        return if (id != 0 && isValidDrawable(context, id)) {
            id
        } else {
            // A name with no resource (id 0) or a resource that doesn't decode falls back to the
            // launcher icon.
            R.drawable.ic_launcher_adaptive
        }
    }
}
