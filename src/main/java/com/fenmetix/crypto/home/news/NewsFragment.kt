package com.fenmetix.crypto.home.news

import androidx.fragment.app.Fragment

/** TEMP (home_markets_news): the news page the More tab pushes; not written yet. */
class NewsFragment : Fragment()
