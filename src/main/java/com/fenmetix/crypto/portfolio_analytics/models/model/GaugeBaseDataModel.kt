/*
 * Marker type implemented by the gauge chart segment and gauge list row models.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import com.fenmetix.crypto.base.model.IModel

interface GaugeBaseDataModel : IModel
