package h9

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import di.activity.ActivityComponent

/**
 * An activity showing the binding [inflate] makes (PortfolioWidgetConfigureActivity and
 * PortfolioListWidgetConfigureActivity hand it their binding's inflater and override [inject]);
 * [componentManager] is the hand-written activity component the subclasses' inject casts to their component.
 */
abstract class BaseViewBindingActivity<B : ViewBinding>(private val inflate: (LayoutInflater) -> B) : AppCompatActivity() {

    lateinit var binding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflate(layoutInflater)
        setContentView(binding.root)
    }

    open fun inject() {}

    fun componentManager(): Any = ActivityComponent()
}
