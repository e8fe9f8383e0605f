/*
 * Shows the points of interest for one category, picked by the ID in the fragment arguments, in a
 * child list fragment with sub-category tabs above it. onAttach takes the view model shared
 * through the host activity. onCreate builds the list fragment, and onCreateView shows the loading
 * container and puts the list fragment in place. onActivityCreated then subscribes to categories,
 * location-check events and page-view events. When the categories arrive, CategoriesObserver
 * either swaps the loading view for the list and builds the tabs, or adds an error screen. Each
 * onResume re-subscribes to status updates so wait times reach the list, and
 * setMapsModuleFragmentListener must be called before onActivityCreated for page views to be
 * forwarded.
 */
package com.renvodex.android.te2.maps.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import com.renvodex.te2.core.fragment.ErrorFragment
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Category

import io.te2.poi.MapsModuleListener
import io.te2.poi.PoiModuleRepository
import io.te2.poi.fragment.PoiListFragment
import io.te2.poi.view.SubCategoryTabLayout

import java.util.ArrayList
import java.util.Locale

open class SingleCategoryFragment : Fragment() {
    private var locationServicesListener: MapsModuleListener? = null
    private var mapsDataProvider: MapsDataProvider? = null
    private var mMapsModuleViewModel: MapsModuleViewModel? = null
    private lateinit var subCategoryTabLayout: SubCategoryTabLayout
    private var loadingContainer: View? = null
    private var listContainer: View? = null

    /**
     * While true, tab selections are ignored and lastSelectedFilter keeps its previous value.
     */
    private var cameFromDetails = false
    /**
     * Tab position: 0 is the all tab, and position n maps to the category's children[n - 1].
     */
    private var lastSelectedFilter = 0
    private var poiListFragment: PoiListFragment? = null
    /**
     * Read lazily on first use from CategoriesObserver; it throws IllegalStateException if the
     * fragment was built without the argument that newInstance sets.
     */
    private val singleCategory by lazy {
        arguments?.getString(SINGLE_CATEGORY_ARGS)
            ?: throw IllegalStateException("Arg SINGLE_CATEGORY_ARGS can not be null.")
    }
    /**
     * Filled in onCreate and used as the first tab title, so setupTabLayout must not run before
     * onCreate.
     */
    private lateinit var allLabel: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the host to be a FragmentActivity. Scoping to the activity gives every
        // fragment of that activity the same view model instance.
        mMapsModuleViewModel = ViewModelProviders.of(context as FragmentActivity).get(MapsModuleViewModel::class.java)
        mapsDataProvider = mMapsModuleViewModel!!.mapsDataProvider
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built once per fragment instance, so each onCreateView reuses this same list fragment.
        poiListFragment = createPoiListFragment()
        allLabel = getString(R.string.all)
    }

    override fun onResume() {
        super.onResume()
        activity?.onAttachFragment(this)

        // Old observers are removed first, so repeated resumes leave exactly one status observer
        // on this fragment's lifecycle.
        mMapsModuleViewModel!!.getPoiStatusLiveData().run {
            removeObservers(this@SingleCategoryFragment)
            observe(this@SingleCategoryFragment, Observer { pois->
                if (pois!= null) {
                    poiListFragment?.updateWaitTimes(pois)
                    poiListFragment?.onShouldShowWaitTimes()
                }
            })

            // Called after the observer is registered, so a fresh result delivered through this
            // LiveData reaches it.
            refreshWaitTimes()
        }

    }

    private fun createPoiListFragment(): PoiListFragment {
        return MapPoiListFragment.newInstance().apply {
            // Passes the module-wide wait-times flag to the list.
            setAdditionalArguments(MapsModule.instance.isWaitTimesEnabled)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_single_category, container, false)
        subCategoryTabLayout = root.findViewById(R.id.sub_category_tab_layout)
        loadingContainer = root.findViewById(R.id.loading_container)
        // Loading stays visible and the list stays hidden until CategoriesObserver finds this
        // screen's category.
        loadingContainer?.visibility = View.VISIBLE
        listContainer = root.findViewById(R.id.category_list_container)
        listContainer?.visibility = View.GONE

        val childTransaction = childFragmentManager.beginTransaction()
        // The replace call keeps a single list fragment in the container when the view is
        // recreated; the !! relies on onCreate having run.
        childTransaction.replace(R.id.category_list_container, poiListFragment!!).commit()
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tying these observers to viewLifecycleOwner removes them when the view is destroyed, so
        // a recreated view does not stack duplicate observers.
        mMapsModuleViewModel?.locationCheckRequestedLiveData
            ?.observe(this.viewLifecycleOwner,
                locationCheckedRequestedObserver
            )

        // The check runs only once here, so a listener set after this point never receives
        // page-view callbacks.
        if (locationServicesListener != null) {
            PoiModuleRepository.poiListPageViewedLiveData
                .observe(this.viewLifecycleOwner, {
                    locationServicesListener!!.poiListPageViewed()
                })
        }

        mMapsModuleViewModel?.categoriesLiveData?.
            observe(this.viewLifecycleOwner, CategoriesObserver(this))
    }

    /**
     * The error fragment goes into its own container, and the loading and list visibility are left
     * as they were.
     */
    private fun setError() {
        childFragmentManager.beginTransaction()
            .add(R.id.single_category_fragment_container, ErrorFragment.newInstance())
            .commit()
    }

    private fun setupTabLayout(category: Category) {
        // Tab titles are the all label followed by each child label in upper case. For example,
        // children "Rides" and "Food" give [all, "RIDES", "FOOD"]. Using Locale.ROOT keeps the
        // casing independent of the device locale, and a null children list or label throws.
        val subCategories = ArrayList<String>().apply {
            add(allLabel)
            category.children!!.forEach {
                add(it.label!!.toUpperCase(Locale.ROOT))
            }
        }

        // The list gets the category before the tab titles and listener are set.
        poiListFragment?.setCategory(category)
        subCategoryTabLayout.titles = subCategories
        subCategoryTabLayout.setSimpleTabSelectedListener(object : SubCategoryTabLayout.SimpleTabSelectedListener {
            override fun onTabSelected(position: Int) {
                if (!cameFromDetails) {
                    lastSelectedFilter = position
                    // For example, position 0 shows every POI of the category, and position 2
                    // shows the POIs of children[1].
                    if (lastSelectedFilter == 0) {
                        poiListFragment?.setPois(category.pois)

                    } else {
                        poiListFragment?.setPois(category
                            .children?.get(lastSelectedFilter - 1)?.pois)
                    }
                }
            }
        })
    }

    /**
     * contentIfNotHandled yields each distance once, so a redelivered event does nothing. The
     * check also needs both an attached activity and a listener.
     */
    private val locationCheckedRequestedObserver =  Observer<Event<String>?> {
        it?.contentIfNotHandled?.let { distance->
            activity?.let { activity->
                locationServicesListener?.locationCheck(activity, distance)
            }
        }
    }

    fun setMapsModuleFragmentListener(locationServicesListener: MapsModuleListener) {
        this.locationServicesListener = locationServicesListener
    }

    companion object {
        private const val SINGLE_CATEGORY_ARGS = "category_args"
        /**
         * The only path shown that stores the category ID that singleCategory reads.
         */
        fun newInstance(categoryId: String): SingleCategoryFragment {
            val singleCategoryFragment = SingleCategoryFragment()
            singleCategoryFragment.arguments = createArgumentBundle(categoryId)
            return singleCategoryFragment
        }

        protected fun createArgumentBundle(categoryId: String): Bundle {
            val bundle = Bundle()
            bundle.putString(SINGLE_CATEGORY_ARGS, categoryId)
            return bundle
        }
    }

    /**
     * Created fresh for each view; every emission repeats the lookup and rebuilds the tabs from
     * the matched category.
     */
    class CategoriesObserver(private val fragment: SingleCategoryFragment): Observer<List<Category?>?> {
        override fun onChanged(it: List<Category?>?) {
            // The list appears once this screen's category is among the categories; without it, or
            // without categories, the error shows.
            val category = it?.firstOrNull { category -> category?.id == fragment.singleCategory }
            if (category == null) {
                fragment.setError()
                return
            }
            fragment.loadingContainer?.visibility = View.GONE
            fragment.listContainer?.visibility = View.VISIBLE
            fragment.setupTabLayout(category)
        }

    }
}
