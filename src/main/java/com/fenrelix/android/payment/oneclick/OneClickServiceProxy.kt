package com.fenrelix.android.payment.oneclick

import com.fenrelix.android.payment.OneClick
import com.fenrelix.android.shared.services.OneClickService
import retrofit2.Response
import rx.Observable

/**
 * The one-click API with this device's memory of when each card was last chosen: listed cards get
 * their date, and a deleted card's date is forgotten.
 */
class OneClickServiceProxy(
    private val oneClickService: OneClickService,
    private val lastSelectedRepository: RealmOneClickLastSelectedRepository
) : OneClickService {

    override fun listOneClickCards(token: String): Observable<Response<List<OneClick>>> =
        oneClickService.listOneClickCards(token).doOnNext { response ->
            response.body()?.forEach { it.lastSelected = lastSelectedRepository.find(it.id) }
        }

    override fun saveOneClick(token: String, oneClick: OneClick?): Observable<Response<OneClick>> =
        oneClickService.saveOneClick(token, oneClick)

    override fun deleteOneClick(id: Long, token: String): Observable<Response<Void>> =
        oneClickService.deleteOneClick(id, token).doOnNext { response ->
            if (response.isSuccessful) lastSelectedRepository.delete(id)
        }
}
