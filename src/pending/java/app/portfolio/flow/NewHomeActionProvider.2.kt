// The rest of NewHomeActionProvider (inputs 0-3 moved in by sessions 25 and 26): input 5, the top news adapter
// (adapters2.TrendingTabViewHolder over the fragment's news listener: the first commit's adapters2.NewsAdapter with
// home.NewsListener, which wait for app.ui.binding.BarChartBinding, app.peltedor.product.MultiClickListener). It goes
// back into NewHomeActionProvider's when (input) as those join, then this file is deleted.

import adapters2.TrendingTabViewHolder

// before 6:
            5 -> type = TrendingTabViewHolder(fragment.trendingListener)
