package com.renvodex.android.te2.maps.mapx

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.view.PoiListFragmentViewModel
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.hasWaitTime
import io.te2.poi.adapter.PoiListAdapter

/**
 * The map screen's bottom sheet: a tab per category over the list of that category's POIs, and
 * the search results in the same list. Every list shown is also handed to filteredPoiListener,
 * which highlights those POIs on the map.
 */
class MapXBottomSheetDelegate(
    activity: FragmentActivity,
    private val fragment: MapXFragment,
    @Suppress("UNUSED_PARAMETER") lifecycleOwner: LifecycleOwner,
    bottomSheet: View,
    bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback,
    private val filteredPoiListener: (List<Poi>) -> Unit?,
    private val adapter: PoiListAdapter,
    private val onCategoriesShown: () -> Unit,
    private var targetCategory: String?,
    showFullyExpanded: Boolean
) {
    private val behavior = BottomSheetBehavior.from(bottomSheet)
    private val categoryTabLayout: TabLayout = bottomSheet.findViewById(R.id.category_tab_layout)
    private val handleContainer: View = bottomSheet.findViewById(R.id.handleContainer)
    private val poiListFragmentViewModel = ViewModelProvider(activity).get(PoiListFragmentViewModel::class.java)
    private var categories: List<Category> = emptyList()
    private var selectedCategory: Category? = null

    val isStateExpanded: Boolean
        get() = behavior.state == BottomSheetBehavior.STATE_EXPANDED

    init {
        bottomSheet.findViewById<RecyclerView>(R.id.poi_list_recycler_view).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@MapXBottomSheetDelegate.adapter
        }
        behavior.isFitToContents = false
        behavior.peekHeight = selectorHeight()
        behavior.addBottomSheetCallback(bottomSheetCallback)
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                poiListFragmentViewModel.isFullyCollapsed = newState == BottomSheetBehavior.STATE_COLLAPSED
                fragment.fixRecycler(newState == BottomSheetBehavior.STATE_EXPANDED)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // no-op
            }
        })
        behavior.state = if (showFullyExpanded) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HALF_EXPANDED
        categoryTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showCategory(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // no-op
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                showCategory(tab.position)
            }
        })
    }

    /**
     * One tab per category, in the given order. The target category (by id or label, from the
     * screen's arguments) is selected once; after that the selected category is kept by id.
     */
    fun setCategories(categories: List<Category>) {
        val previousId = selectedCategory?.id
        this.categories = categories
        val target = targetCategory
        val index = when {
            target != null -> categories.indexOfFirst { it.id == target || it.label.equals(target, true) }
            previousId != null -> categories.indexOfFirst { it.id == previousId }
            else -> 0
        }.coerceAtLeast(0)
        targetCategory = null
        categoryTabLayout.removeAllTabs()
        categories.forEach { categoryTabLayout.addTab(categoryTabLayout.newTab().setText(it.label), false) }
        selectCategory(index)
        onCategoriesShown()
    }

    fun selectCategory(index: Int) {
        categoryTabLayout.getTabAt(index)?.select()
        showCategory(index)
    }

    private fun showCategory(index: Int) {
        // While searching, the list shows the search results rather than a category.
        if (poiListFragmentViewModel.searchActivated) return
        val category = categories.getOrNull(index) ?: return
        selectedCategory = category
        fragment.poiModuleViewModel.categorySelected(category)
        showPois(category.pois.orEmpty())
    }

    /**
     * POIs of every category whose name or description holds the query (ignoring case); all of
     * them for an empty query.
     */
    fun searchPois(query: String) {
        val pois = categories.flatMap { it.pois.orEmpty() }.distinctBy { it.id }
        showPois(pois.filter {
            query.isBlank() || it.name?.contains(query, true) == true || it.description?.contains(query, true) == true
        })
    }

    private fun showPois(pois: List<Poi>) {
        adapter.setPoiList(pois)
        filteredPoiListener(pois)
    }

    fun selectedCategoryHasWaitTime(): Boolean = selectedCategory?.pois?.any { it.hasWaitTime() } == true

    /**
     * Panning the map makes room for it: an open list drops to the category selector.
     */
    fun onMapMoved() {
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED || behavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            collapseToSelectorHeight()
        }
    }

    fun collapseToSelectorHeight() {
        behavior.peekHeight = selectorHeight()
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Down to the handle alone, e.g. while a POI's peek card is shown.
     */
    fun collapseBottomSheet() {
        behavior.peekHeight = handleContainer.resources.getDimensionPixelSize(R.dimen.map_x_bottom_sheet_handle_height)
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun expandBottomSheet() {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun halfExpandBottomSheet() {
        behavior.peekHeight = selectorHeight()
        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    fun hideCategoryTab() {
        categoryTabLayout.visibility = View.GONE
    }

    fun showCategoryTab() {
        categoryTabLayout.visibility = View.VISIBLE
    }

    fun lockBottomSheetScroll() {
        behavior.isDraggable = false
    }

    fun unlockBottomSheetScroll() {
        behavior.isDraggable = true
    }

    private fun selectorHeight(): Int =
        handleContainer.resources.getDimensionPixelSize(R.dimen.map_x_bottom_sheet_selector_height)
}
