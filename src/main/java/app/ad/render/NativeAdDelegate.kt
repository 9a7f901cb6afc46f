/*
 * Binds a self-rendered native ad into a prepared container layout. renderAd looks up the title,
 * description, image, icon, media and action views by id, fills in the text, loads the ad image
 * through Glide and sets a download or open icon on the action view. The ad data and the
 * action-view animator are kept in fields so that onDestroy can cancel the animation and drop the
 * ad reference. Within renderAd, the render-image callback fires only after Glide delivers a
 * bitmap. It does not fire there when the image view is missing, when materialType is 10001, or
 * when the load fails.
 */
package app.ad.render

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
import com.meltezo.adbase.R as AdBaseR
import com.meltezo.base.sdk.R
import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.delegate.IAdDelegate
import com.qq.e.ads.nativ.MediaView
import com.velvidex.base.library.widget.RadiusImageView
import com.velvidex.base.library.widget.RadiusRelativeLayout

class NativeAdDelegate : IAdDelegate() {
    private var adData: CAdData<*>? = null
    private var mediaView: MediaView? = null
    private var animator: Animator? = null

    /**
     * Cancels the action-view animation and clears the stored ad, so the delegate keeps nothing
     * once its host is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        AdAnimHelper.AnimatorFactory.cancelAnimator(animator)
        adData = null
    }

    override fun renderAd(adData: CAdData<*>?, activity: Activity, adContainer: ViewGroup?) {
        super.renderAd(adData, activity, adContainer)
        // Without a container there are no views to look up, so nothing is stored or shown; the
        // base call above has still run.
        if (adContainer == null) {
            return
        }
        this.adData = adData
        adContainer.visibility = View.VISIBLE
        // Any lookup returns null when the layout lacks that id; every later use is null-safe, so
        // a missing view is simply skipped.
        val uniqueContainer = adContainer.findViewById(R.id.unique_ad_container) as RelativeLayout?
        val imageContainer =
            adContainer.findViewById(AdBaseR.id.image_container) as RadiusRelativeLayout?
        val adTitle = adContainer.findViewById(AdBaseR.id.ad_title) as TextView?
        val adDesc = adContainer.findViewById(AdBaseR.id.ad_desc) as TextView?
        val adImage = adContainer.findViewById(AdBaseR.id.ad_image) as RadiusImageView?
        val adIcon = adContainer.findViewById(AdBaseR.id.ad_icon) as ImageView?
        mediaView = adContainer.findViewById(AdBaseR.id.gdt_mediaView)
        val adAction = adContainer.findViewById(AdBaseR.id.ad_action) as ImageView?

        val clickableViews: MutableList<View?> = ArrayList()
        val callToActionViews: MutableList<View?> = ArrayList()
        clickableViews.add(adIcon)
        clickableViews.add(imageContainer)
        callToActionViews.add(uniqueContainer)

        // Cancelling the old animator first stops a repeated renderAd from leaving an earlier
        // animation running; a new one is created only when the action view exists.
        AdAnimHelper.AnimatorFactory.cancelAnimator(animator)
        animator = adAction?.let { AdAnimHelper.AnimatorFactory.createAnimator(it) }

        adData?.let {
            adDesc?.text = it.desc
            adTitle?.text = it.title
            val adType = it.adType
            try {
                adType.toString().substring(0, 4).toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The icon view is hidden whenever ad data is present, whatever the material type.
            adIcon?.visibility = View.GONE
            // Material type 10001 skips the bitmap path and leaves the media view as it is. Any
            // other type hides the media view and loads imageUrl into the image view.
            if (adImage != null && it.materialType != 10001) {
                mediaView?.visibility = View.GONE
                Glide.with(activity).asBitmap().load(it.imageUrl)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // The callback follows setImageBitmap, so listeners run only once the
                            // image is actually on screen.
                            adImage.setImageBitmap(resource)
                            invokeRenderImageCall()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
            // DOWNLOAD interactions get the download icon; every other interaction type gets the
            // open icon.
            adAction?.let { image ->
                if (it.interactionType == CAdData.InteractionType.DOWNLOAD) {
                    image.setImageBitmap(AdImageHelper.ImageFactory.downloadIcon())
                } else {
                    image.setImageBitmap(AdImageHelper.ImageFactory.openIcon())
                }
            }
        }
    }
}
