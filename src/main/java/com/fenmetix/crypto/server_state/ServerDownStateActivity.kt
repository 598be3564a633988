package com.fenmetix.crypto.server_state

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.callbacks2.LiveDataCallbackAdapter
import app.holders.BaseActivity
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.R
import serverstatus.ServerDownClickListener
import serverstatus.ServerStatusUpdater
import serverstatus.ServerStatusViewModel

/**
 * Shown in place of the whole task when the server status check reports the server down
 * (BaseActivity's observer). It checks again on creation: while down it shows the maintenance
 * texts the check gives, once up it reopens the home screen. Try again opens a fresh copy of this
 * screen (a new check); the buttons below open the company's channels and chat.
 */
class ServerDownStateActivity : BaseActivity() {

    lateinit var binding: DashboardBinding2

    val viewModel: ServerStatusViewModel by lazy { ViewModelProvider(this).get(ServerStatusViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_server_down_state, null) as ViewGroup
        binding = DashboardBinding2(
            root, root.findViewById<android.view.View>(R.id.server_down_image), root.findViewById<android.view.View>(R.id.server_down_retry),
            root.findViewById<android.view.View>(R.id.server_down_description), root.findViewById<android.view.View>(R.id.server_down_title),
            root.findViewById<android.view.View>(R.id.server_down_telegram), root.findViewById<android.view.View>(R.id.server_down_chat), 6
        )
        setContentView(binding.root)
        (binding.quaternaryView as TextView).text = getString(R.string.server_down_title)
        (binding.tertiaryView as TextView).text = getString(R.string.server_down_description)
        binding.secondaryView.setOnClickListener {
            val intent = Intent(this, ServerDownStateActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        root.findViewById<TextView>(R.id.server_down_twitter).setOnClickListener(ServerDownClickListener(this, 0))
        root.findViewById<TextView>(R.id.server_down_facebook).setOnClickListener(ServerDownClickListener(this, 1))
        binding.senaryView.setOnClickListener(ServerDownClickListener(this, 2))
        binding.quinaryView.setOnClickListener(ServerDownClickListener(this, 3))
        viewModel.status.observe(this, LiveDataCallbackAdapter(ServerStatusUpdater(this, 0)))
        viewModel.maintenance.observe(this, LiveDataCallbackAdapter(ServerStatusUpdater(this, 1)))
    }
}
