package io.te2.defaults.multivenue

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.model.Module

/**
 * The brand info list of a multi-venue app, loaded once per view model from the brand info pages
 * (or their one-hour cache) through [MultiVenueDataInteractor].
 */
class MultiVenueInfoListFragmentViewModel(application: Application) : AndroidViewModel(application) {

    val brandInfoListItemsLiveData: LiveData<List<Module>> by lazy {
        MutableLiveData<List<Module>>().also { liveData ->
            MultiVenueDataInteractor.getBrandInfoList(getApplication(), object : DataCallback<List<Module>> {
                override fun onData(data: List<Module>?) {
                    liveData.postValue(data)
                }

                override fun onError(throwable: Throwable) {
                    Log.d("MultiVenueInfoList", "brand info list failed: $throwable")
                }
            })
        }
    }
}
