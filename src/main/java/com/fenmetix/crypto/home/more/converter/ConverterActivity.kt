package com.fenmetix.crypto.home.more.converter

import androidx.appcompat.app.AppCompatActivity

/** TEMP (home_markets_news): the currency converter screen the More tab starts; not written yet. */
class ConverterActivity : AppCompatActivity()
