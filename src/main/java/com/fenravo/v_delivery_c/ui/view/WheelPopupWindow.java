/*
 * Shows a bottom popup with three linked wheels that pick a province, city and district from the
 * delivery_region SQLite table, and reports the chosen names and ids. Setup loads provinces, then
 * cascades: updateCities fills the city wheel from the selected province's id, updateAreas fills
 * the district wheel from the selected city's id, and getAreaId resolves the district id. Each
 * step stores the current name and id in fields that the next step queries with, so they must run
 * in that order. A wheel change re-runs the cascade from the wheel that moved, and confirm passes
 * the stored names and ids, slash-joined, to the listener.
 */
package com.fenravo.v_delivery_c.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.ui.view.wheel.widget.OnWheelChangedListener;
import com.fenravo.v_delivery_c.ui.view.wheel.widget.WheelView;
import com.fenravo.v_delivery_c.ui.view.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelPopupWindow implements View.OnClickListener ,OnWheelChangedListener{

    private PopupWindow popupWindow;
    private WheelView provinceView;
    private WheelView cityView;
    private WheelView districtView;
    private Context context;
    /**
     * 所有省
     */
    private String[] provinceArray;
    private String[] cityArray;
    private String[] districtArray;

    /**
     * 当前省的名称
     */
    private String currentProvinceName = "";
    /**
     * 当前市的名称
     */
    private String currentCityName = "";
    /**
     * 当前区的名称
     */
    private String currentDistrictName = "";
    /**
     * Each lookup keeps its cursor in a field so the next call can close the previous cursor
     * before reopening it.
     */
    private Cursor cursorCity;
    private Cursor cursorAreas;
    private Cursor cursorGetAreaId;

    /**
     * Ids are kept as strings built from the integer id column. In delivery_region, level 2 is
     * province, 3 is city and 4 is district, and pid holds the parent row's id.
     */
    private String currentProvinceId="";
    private String currentCityId="";
    private String currentDistrictId="";
    
    String databaseFilename = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/v-delivery/databases/delivery.db";
	/**
	 * Field initializers run before the constructor body, so the database is open by the time
	 * initPopupWindow queries it.
	 */
	SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
    private OnConfirm onConfirm;
    public OnConfirm getOnConfirm() {
        return onConfirm;
    }
    public void setOnConfirm(OnConfirm onConfirm) {
        this.onConfirm = onConfirm;
    }
    /**
     * Receives the slash-joined names first and the slash-joined ids second.
     */
    public interface OnConfirm{
        void onConfirm(String address,String ids);
    }

    public WheelPopupWindow(Context context) {
        this.context = context;
        initPopupWindow();
    }

    public void initPopupWindow() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.wheel_popup_window, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // The background drawable is set together with outside-touchable so that touches outside
        // the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popup_animation);
        provinceView = (WheelView) popupView.findViewById(R.id.id_province);
        cityView = (WheelView) popupView.findViewById(R.id.id_city);
        districtView = (WheelView) popupView.findViewById(R.id.id_district);
        ImageButton confirmButton = (ImageButton) popupView.findViewById(R.id.btn_confirm);
        ImageButton cancelButton = (ImageButton) popupView.findViewById(R.id.btn_cancel);
        provinceView.addChangingListener(this);
        cityView.addChangingListener(this);
        districtView.addChangingListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Provinces must be loaded before the adapter is built and before updateCities indexes
        // provinceArray.
        initProvinceDatas();
        provinceView.setViewAdapter(new ArrayWheelAdapter<String>(context, provinceArray));
        //显示可见项的个数
        provinceView.setVisibleItems(7);
        cityView.setVisibleItems(7);
        districtView.setVisibleItems(7);
        // updateCities already ends by calling updateAreas, so the next line repeats the district
        // lookup for the same city.
        updateCities();
        updateAreas();
    }

    public void show(View v){
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
    private void initProvinceDatas() {
        // Provinces are the level 2 rows whose pid is 1, and they are listed in the order the
        // query returns them.
        Cursor cursor = database.rawQuery("select name from delivery_region where pid=1 and region_level=2", null);
        int count = cursor.getCount();
        if (count != 0) {
            provinceArray = new String[count];
        }
        int i = 0;
        while (cursor.moveToNext()) {
            provinceArray[i++] = cursor.getString(0);
        }
        cursor.close();
    }

    /**
     * 更新市的显示
     */
    private void updateCities() {
        //获取到当前选中的item在省列表的位置
        int pCurrent = provinceView.getCurrentItem();
        //根据当前item位置取到当前省的名称
        currentProvinceName = provinceArray[pCurrent];
        // Closes any cursor left from the previous selection before the field is reused.
        if (cursorCity != null && !cursorCity.isClosed()) {
            cursorCity.close();
            cursorCity = null;
        }
        //查询出当前省的id
        cursorCity = database.rawQuery("select id from delivery_region where name=? and region_level=2", new String[]{currentProvinceName});
        String provinceId = "";
        // If several rows share the name, the id of the last row wins. currentProvinceId is
        // assigned only when a row matches.
        while (cursorCity.moveToNext()) {
            provinceId = cursorCity.getInt(0) + "";
            currentProvinceId=provinceId;
        }
        if (cursorCity != null && !cursorCity.isClosed()) {
            cursorCity.close();
            cursorCity = null;
        }

        //根据省ID,查询出当前省下面市的所有名称
        cursorCity = database.rawQuery("select name from delivery_region where pid=? and region_level=3", new String[]{provinceId});
        int count = cursorCity.getCount();
        cityArray = new String[count];
        int i = 0;
        //把所有市的名称 赋值到市的数组中
        while (cursorCity.moveToNext()) {
            cityArray[i++] = cursorCity.getString(0);
        }
        // 为市滚轮赋值适配器
        cityView.setViewAdapter(new ArrayWheelAdapter<String>(context, cityArray));
        //设置市的当前显示的item为第一条
        cityView.setCurrentItem(0);
        //更新区域信息
        updateAreas();
    }
    /**
     * 更新区域
     */
    private void updateAreas() {
        //当前选中的 市的位置
        int pCurrent = cityView.getCurrentItem();
        //获取到 当前市的名称
        currentCityName = cityArray.length == 0 ? "" : cityArray[pCurrent];
        if (cursorAreas != null && !cursorAreas.isClosed()) {
            cursorAreas.close();
            cursorAreas = null;
        }
        //获取到 当前市的ID
        cursorAreas = database.rawQuery("select id from delivery_region where name=? and pid=? and region_level=3", new String[]{currentCityName, currentProvinceId});

        String cityId = "";
        while (cursorAreas.moveToNext()) {
            cityId = cursorAreas.getInt(0) + "";
        }
        // This is assigned even when nothing matched, so an unknown city leaves cityId empty and
        // the district query below then returns no rows.
        currentCityId=cityId;
        if (cursorAreas != null && !cursorAreas.isClosed()) {
            cursorAreas.close();
            cursorAreas = null;
        }

        //根据当前市的ID 获取到 当前所有区域的名称
        cursorAreas = database.rawQuery("select name from delivery_region where pid=? and region_level=4", new String[]{cityId});
        int count = cursorAreas.getCount();
        districtArray = new String[count];
        int i = 0;
        //把所有区域的名称 赋值到区域的数组中
        while (cursorAreas.moveToNext()) {
            districtArray[i++] = cursorAreas.getString(0);
        }
        // 为区域滚轮赋值适配器
        districtView.setViewAdapter(new ArrayWheelAdapter<String>(context, districtArray));
        //设置区域滚轮 显示的数据为第0个
        districtView.setCurrentItem(0);
        //设置当前区的名称为 区域滚轮中的第一条
        currentDistrictName = count == 0 ? "" : districtArray[0];
        //根据当前区的名称和市的ID  获取到当前区的ID
        getAreaId();
    }
    /**
     * 根据当前区的名称和市的ID  获取到当前区的ID
     */
    private void getAreaId() {
        // This reads the wheel's position rather than assuming index 0, so the same method serves
        // both the reset after a city change and a direct district scroll.
        int pCurrent = districtView.getCurrentItem();
        currentDistrictName = districtArray.length == 0 ? "" : districtArray[pCurrent];
        if (cursorGetAreaId != null && !cursorGetAreaId.isClosed()) {
            cursorGetAreaId.close();
            cursorGetAreaId = null;
        }
        // Districts are matched by name under the current city, so districts with the same name in
        // other cities are excluded.
        cursorGetAreaId = database.rawQuery("select id from delivery_region where name=? and pid=? and region_level=4", new String[]{currentDistrictName, currentCityId});
        String districtId = "";
        while (cursorGetAreaId.moveToNext()) {

            districtId = cursorGetAreaId.getInt(0) + "";

        }
        currentDistrictId=districtId;
    }

    //滚轮监听实现该接口
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // oldValue and newValue are ignored; each branch reads positions from the wheels
        // themselves and refreshes only the levels below the wheel that moved.
        if (wheel == provinceView) {
            updateCities();
        } else if (wheel == cityView) {
            updateAreas();
        } else if (wheel == districtView) {
            int pCurrent = districtView.getCurrentItem();
            currentDistrictName = districtArray.length == 0 ? "" : districtArray[pCurrent];
            getAreaId();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // For example, names P, C, D with ids 5, 52, 521 give "P/C/D" and "5/52/521".
                // Empty parts leave adjacent slashes, as in "P//".
                String address = currentProvinceName + "/" + currentCityName + "/" + currentDistrictName;
                String addrids = currentProvinceId + "/" + currentCityId + "/" + currentDistrictId;
                System.out.println(address);
                // A listener must be set through setOnConfirm before confirm is pressed. The popup
                // closes only after the callback returns.
                onConfirm.onConfirm(address,addrids);
                popupWindow.dismiss();
                break;
            case R.id.btn_cancel:
                popupWindow.dismiss();
                break;
        }
    }


}
