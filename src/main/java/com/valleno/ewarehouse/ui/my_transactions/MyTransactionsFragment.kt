/*
 * Lists the transaction menus that the signed-in user can view history for, and opens a history
 * screen for the type that is tapped. When the view is created, the menus in Constant.USER_DATA
 * are sorted by sortOrder and filtered to those with showTrnHistory set to true. Each one becomes
 * a DashboardCountItem row in MyTransactionsListAdapter. A tap maps the row id to a transaction
 * type id and asks HomeActivity to add MyTransactionsListPRFragment. The host must be
 * HomeActivity, whose filter and refresh icons are hidden on view creation and again on every
 * resume.
 */
package com.valleno.ewarehouse.ui.my_transactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.DashboardCountItem
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.databinding.ActivityMyTransactionsBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.my_transactions.adapter.MyTransactionsListAdapter
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile

class MyTransactionsFragment : Fragment() {

    /**
     * This is assigned in onCreateView, so any access before that call throws.
     */
    private lateinit var binding: ActivityMyTransactionsBinding
    var transactionsMenuAdapter:MyTransactionsListAdapter? = null
    /**
     * initView appends to this list without clearing it first, and the same list is passed to the
     * adapter.
     */
    var transactionsMenuList: ArrayList<DashboardCountItem> = arrayListOf()


    companion object {
        @JvmStatic
        fun newInstance() = MyTransactionsFragment()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = ActivityMyTransactionsBinding.inflate(inflater, container, false)
        // canonicalName is null for anonymous and local classes, and in that case neither the file
        // log nor the screen event is written.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY ,it)
            FirebaseLogEvent.screenLogEvent(this.requireContext(), "MTMain", "MTMain")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupObserver()
    }

    private fun initView() {
        // sortBy sorts the shared menu list in place, so every later reader of Constant.USER_DATA
        // sees the new order. A null sortOrder compares lower than any number, so those menus come
        // first.
        Constant.USER_DATA?.appMenus?.let { menuList ->
            if (menuList.size > 1) {
                menuList.sortBy {
                    it?.sortOrder
                }
            }
        }
        // Only menus flagged for transaction history are listed
        Constant.USER_DATA?.appMenus?.forEach {
            if(it != null && it.showTrnHistory == true){
                // toString on a null title or menuCode gives the text "null". menuCode becomes the
                // row id, so a code of "CycleCount" lowercases to "cyclecount" and matches that
                // branch of the click handler.
                val item = DashboardCountItem(it.title.toString(),0,it.menuCode.toString(),"",false,R.drawable.ic_home_menu_nutral,
                    it.isERPParamEnabled(),"")
                transactionsMenuList.add(item)
            }
        }
        // Casting to HomeActivity throws ClassCastException if the fragment is hosted by any other
        // activity. The adapter gets the application context, not the activity.
        transactionsMenuAdapter = MyTransactionsListAdapter((this.activity as HomeActivity).applicationContext, transactionsMenuList)

        binding.rvMenuList.layoutManager =LinearLayoutManager(
            (this.activity as HomeActivity).applicationContext,
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.rvMenuList.adapter = transactionsMenuAdapter
        transactionsMenuAdapter!!.setOnItemClickListener(object : MyTransactionsListAdapter.OnRecyclerViewClickListener {
            override fun onClick(clickedItem: DashboardCountItem) {
                logToFile(LogType.USER_JOURNEY,"Click " + clickedItem.title)
                // Event names are built from the row id. For example, id "Shipment" logs the
                // screen "MT_Shipment" and the button "MTMain_ShipmentClick" under "MTMain".
                FirebaseLogEvent.screenLogEvent(this@MyTransactionsFragment.requireContext(), "MT_"+clickedItem.id, "MT_"+clickedItem.id)
                FirebaseLogEvent.buttonLogEvent(this@MyTransactionsFragment.requireContext(), "MTMain_"+clickedItem.id+"Click", "MTMain", "MTMain")
                // Each type id falls back to a default when the user data has no matching transaction type
                when (clickedItem.id.lowercase()) {
                    "cyclecount" -> if (activity != null) {
                        // The first transaction type whose name equals the exact, case-sensitive
                        // text wins. If there is no match, or the match has a null id, the fixed
                        // default is used, so 2 here. A row id with no branch in this when does
                        // nothing.
                        val transactionTypeId:Int = Constant.USER_DATA?.transactionTypes?.firstOrNull { it?.transactionTypeName.equals( "CycleCount" ) }?.transactionTypeId ?: 2
                        (activity as HomeActivity?)!!.addFragment(
                            MyTransactionsListPRFragment.newInstance( transactionTypeId))
                    }
                    "purchasereceiving" -> if (activity != null) {
                        val transactionTypeId:Int = Constant.USER_DATA?.transactionTypes?.firstOrNull { it?.transactionTypeName.equals( "PurchaseReceiving" ) }?.transactionTypeId ?: 1
                        (activity as HomeActivity?)!!.addFragment(
                            MyTransactionsListPRFragment.newInstance( transactionTypeId))
                    }
                    "shipment" -> if (activity != null) {
                        val transactionTypeId:Int = Constant.USER_DATA?.transactionTypes?.firstOrNull { it?.transactionTypeName.equals( "Shipment" ) }?.transactionTypeId ?: 3
                        (activity as HomeActivity?)!!.addFragment(
                            MyTransactionsListPRFragment.newInstance( transactionTypeId))
                    }
                    "branchtransferissue" -> if (activity != null) {
                        val transactionTypeId:Int = Constant.USER_DATA?.transactionTypes?.firstOrNull { it?.transactionTypeName.equals( "BranchTransferIssue" ) }?.transactionTypeId ?: 4
                        (activity as HomeActivity?)!!.addFragment(
                            MyTransactionsListPRFragment.newInstance( transactionTypeId))
                    }
                    "branchtransferreceipt" -> if (activity != null) {
                        val transactionTypeId:Int = Constant.USER_DATA?.transactionTypes?.firstOrNull { it?.transactionTypeName.equals( "BranchTransferReceipt" ) }?.transactionTypeId ?: 5
                        (activity as HomeActivity?)!!.addFragment(
                            MyTransactionsListPRFragment.newInstance( transactionTypeId))
                    }
                    "locationtransfer" -> if (activity != null) {
                        val transactionTypeId:Int = Constant.USER_DATA?.transactionTypes?.firstOrNull { it?.transactionTypeName.equals( "LocationTransfer" ) }?.transactionTypeId ?: 6
                        (activity as HomeActivity?)!!.addFragment(
                            MyTransactionsListPRFragment.newInstance( transactionTypeId))
                    }
                }
            }
        })
    }

    /**
     * The only step here is applyLocalization, which just hides the host's filter and refresh
     * icons.
     */
    private fun setupObserver() {
        applyLocalization()
    }

    private fun applyLocalization() {
        (activity as HomeActivity?)!!.binding.imgFilter.gone()
        (activity as HomeActivity?)!!.binding.imgRefresh.gone()
    }

    /**
     * This runs each time the fragment comes back to the foreground. HomeActivity recomputes the
     * title, and the two icons are hidden again in case they were shown in the meantime.
     */
    override fun onResume() {
        super.onResume()
        (activity as HomeActivity?)!!.setTitleBasedOnFragment()
        (activity as HomeActivity?)!!.binding.imgFilter.gone()
        (activity as HomeActivity?)!!.binding.imgRefresh.gone()
    }

}
