/*
 * Finds a Tariff by id in a map of OfferPack lists set through setOfferPacks. Until that is
 * called, or after it is given null, findTariff returns null.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.OfferPack
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff

class TariffLookup {
  private var offerPacks: HashMap<String, List<OfferPack>>? = null

  fun findTariff(tariffId: String): Tariff? {
    return findTariffInMap(offerPacks, tariffId)
  }

  fun findTariffInMap(
    map: HashMap<String, List<OfferPack>>?,
    tariffId: String
  ): Tariff? {
    if (map == null) return null
    // Scans every pack's tariffs in turn; if several tariffs share the id, HashMap iteration order
    // decides which one is returned.
    for ((key, value) in map) {
      for (pack in value) {
        for (tariff in pack.tariffs) {
          if (tariff.tarrifID == tariffId) return tariff
        }
      }
    }
    return null
  }
  fun setOfferPacks(offerPacks: HashMap<String, List<OfferPack>>?) {
    this.offerPacks = offerPacks
  }
}
