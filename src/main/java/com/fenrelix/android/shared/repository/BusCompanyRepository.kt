/*
 * Contract for storing bus companies and finding one by key.
 */
package com.fenrelix.android.shared.repository

import com.fenrelix.android.shared.BusCompany

interface BusCompanyRepository {
    fun save(busCompany: BusCompany)

    fun findByCompanyKey(companyKey: String?): BusCompany?
}
