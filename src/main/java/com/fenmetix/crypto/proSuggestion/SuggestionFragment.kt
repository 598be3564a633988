/*
 * Shows either a looping video with a label or, when created without arguments, a details
 * container with no video. The factory picks the mode, because only the arguments decide it. In
 * video mode, onCreateView builds the Suggestion, binds it to the layout and sets the video URI.
 * Then onStart begins playback, onViewCreated makes playback restart on completion, and onStop
 * stops it.
 */
package com.fenmetix.crypto.proSuggestion

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.databinding.DataBindingUtil
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.SuggestionFragmentBinding
import com.fenmetix.crypto.home.BaseHomeFragment

class SuggestionFragment : BaseHomeFragment() {

    companion object {
        private const val KEY_IMAGE_RES = "key.image.res"
        private const val KEY_LABEL = "key.label"

        /**
         * Both values go into the arguments bundle, which Android keeps when it recreates the
         * fragment. The video path is stored under KEY_IMAGE_RES.
         */
        fun newInstance(videoPath: String, label: String): SuggestionFragment {
            var fragment = SuggestionFragment()
            var bundle = Bundle()
            bundle.putString(KEY_IMAGE_RES,videoPath)
            bundle.putString(KEY_LABEL,label)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * With no arguments, onViewCreated shows the details container in place of the video.
         */
        fun newInstance(): SuggestionFragment {
            var fragment = SuggestionFragment()
            return fragment
        }
    }

    lateinit var suggestion: Suggestion
    lateinit var videoView: VideoView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var binding: SuggestionFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.suggestion_fragment, container, false)
        videoView = binding.videoView
        // Without arguments, suggestion stays unset and the video view gets no URI. The
        // no-arguments branch of onViewCreated never reads suggestion.
        if (arguments != null) {
            suggestion = Suggestion(arguments!!.getString(KEY_IMAGE_RES, ""), arguments!!.getString(KEY_LABEL, ""))
            binding.temp = suggestion
            videoView.setVideoURI(Uri.parse((suggestion.video)))
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        videoView.start()
    }

    override fun onStop() {
        super.onStop()
        videoView.stopPlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // Loop the video
            videoView.setOnCompletionListener { videoView.start() }
        } else {
            // No-arguments mode shows the details container and hides both the title and the
            // video.
            view.findViewById<View>(R.id.container_pro_details).visibility = View.VISIBLE
            view.findViewById<View>(com.fenmetix.crypto.portfolio.R.id.label_title).visibility = View.GONE
            videoView.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
