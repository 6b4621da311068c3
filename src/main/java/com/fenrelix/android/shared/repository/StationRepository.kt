/*
 * Contract for storing stations and reading one by id or all.
 */
package com.fenrelix.android.shared.repository

import com.fenrelix.android.shared.Station

interface StationRepository {
    fun findById(id: Long): Station?

    fun save(station: Station)

    fun findAll(): List<Station>
}
