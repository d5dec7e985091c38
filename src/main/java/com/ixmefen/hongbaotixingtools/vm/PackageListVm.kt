/*
 * Keeps packet records in LiveData for the UI, loading or clearing them through the repository on
 * the IO dispatcher and publishing results on the main thread, all under one job that onCleared
 * cancels.
 */
package com.ixmefen.hongbaotixingtools.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixmefen.hongbaotixingtools.data.db.PacketRecord
import com.ixmefen.hongbaotixingtools.data.db.PacketRepository
import com.ixmefen.hongbaotixingtools.utils.singleArgViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PackageListVm(private val repository: PacketRepository): ViewModel() {
    /**
     * Parent of each coroutine launched here, so cancelling it stops any load or clear still
     * pending.
     */
    private val viewModelJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    private val packets = MutableLiveData<List<PacketRecord>>()

    companion object {
        val FACTORY: (PacketRepository) -> ViewModelProvider.NewInstanceFactory =
            singleArgViewModelFactory(::PackageListVm)
    }

    fun loadPacketList() {
        uiScope.launch(Dispatchers.Main + viewModelJob) {
            val packetRecords = async(Dispatchers.IO) {
                repository.getPacketList()
            }.await()
            // This runs on the main dispatcher, so setting value directly is allowed.
            packets.value = packetRecords
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    fun clearStore() {
        uiScope.launch(Dispatchers.Main + viewModelJob) {
            async(Dispatchers.IO) {
                repository.clearStore()
            }.await()
            // The list is emptied locally rather than read again from the repository.
            packets.value = ArrayList()
        }
    }

    /**
     * Callers observe this same instance that each load or clear updates.
     */
    fun getPacketData(): MutableLiveData<List<PacketRecord>> {
        return packets
    }
}
