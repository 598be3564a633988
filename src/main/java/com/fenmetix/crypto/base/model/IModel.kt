/*
 * Marks model classes as Parcelable so they can travel in Bundles and Intents.
 */
package com.fenmetix.crypto.base.model

import android.os.Parcelable

interface IModel : Parcelable
