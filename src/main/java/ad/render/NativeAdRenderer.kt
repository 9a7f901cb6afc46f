/*
 * Renders a native ad into a container whose layout supplies the title, description, image, icon,
 * action button and media view by id. renderAd stores the ad data and fills in the texts. It hides
 * the icon, loads a non-video image with Glide and picks the action image by interaction type.
 * invokeRenderImageCall is called only from the Glide callback, so here it runs only after an
 * image loads. The action animator is kept in a field so onDestroy can cancel it and drop the
 * stored data.
 */
package ad.render

import android.animation.Animator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.anim.AdAnimHelper
import app.anim.AdImageHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.meltezo.adbase.R
import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.delegate.IAdDelegate
import com.qq.e.ads.nativ.MediaView
import com.velvidex.base.library.widget.RadiusImageView
import com.velvidex.base.library.widget.RadiusRelativeLayout

class NativeAdRenderer : IAdDelegate() {
    /**
     * Set in renderAd only when the container is non-null, and cleared in onDestroy.
     */
    private var adData: CAdData<*>? = null
    private var mediaView: MediaView? = null
    /**
     * Null when the layout has no ad_action view. onDestroy passes it to
     * AdAnimHelper.cancelAnimator.
     */
    private var animator: Animator? = null

    override fun onDestroy() {
        super.onDestroy()
        AdAnimHelper.cancelAnimator(animator)
        adData = null
    }

    override fun renderAd(adData: CAdData<*>?, activity: Activity, container: ViewGroup?) {
        super.renderAd(adData, activity, container)
        // With a null container nothing is bound, and the adData field keeps its previous value.
        container?.run {
            this@NativeAdRenderer.adData = adData
            visibility = View.VISIBLE
            val nativeAdContainer = findViewById<RelativeLayout>(com.meltezo.base.sdk.R.id.unique_ad_container)
            val imageContainer = findViewById<RadiusRelativeLayout>(R.id.image_container)
            val adTitle = findViewById<TextView>(R.id.ad_title)
            val adDesc = findViewById<TextView>(R.id.ad_desc)
            val adImage = findViewById<RadiusImageView>(R.id.ad_image)
            val adIcon = findViewById<ImageView>(R.id.ad_icon)
            mediaView = findViewById(R.id.gdt_mediaView)
            val adAction = findViewById<ImageView>(R.id.ad_action)

            val clickableViews = mutableListOf<View>()
            val nonClickableViews = mutableListOf<View>()

            clickableViews.add(adIcon)
            clickableViews.add(imageContainer)

            nonClickableViews.add(nativeAdContainer)

            animator = adAction?.let { AdAnimHelper.showAnimator(it) }

            adData?.run {

                adDesc?.text = desc
                adTitle?.text = title


                adType.let { type ->
                    try {
                        type.toString().substring(0, 4).toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


                // The icon is hidden for every ad, although it was added to the clickable list
                // above.
                adIcon?.run {
                    visibility = View.GONE
                }
                adImage?.run {
                    // 10001 is the video material type, rendered through the media view
                    if (materialType != 10001) {
                        // For video material this block is skipped entirely, so neither the image
                        // nor invokeRenderImageCall is handled here.
                        mediaView?.visibility = View.GONE
                        // The load targets a CustomTarget, so setImageBitmap and
                        // invokeRenderImageCall run only after a successful load. A failed load
                        // triggers neither.
                        Glide.with(activity).asBitmap().load(imageUrl)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    setImageBitmap(resource)
                                    invokeRenderImageCall()
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })
                    }
                }

                adAction?.run {
                    // DOWNLOAD gets the download image, and every other interaction type falls
                    // back to the default image.
                    val backgroundImageResId = when (interactionType) {
                        CAdData.InteractionType.DOWNLOAD -> {
                            AdImageHelper.downloadImage()
                        }
                        else -> {
                            AdImageHelper.defaultImage()
                        }
                    }
                    setImageBitmap(backgroundImageResId)
                }
            }
        }
    }

}
