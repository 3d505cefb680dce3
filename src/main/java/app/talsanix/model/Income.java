/*
 * Bean pairing a total count with a list of IncomeInfo and an updates count; the setters store
 * values as given, so TotalCount is not derived from the list's size.
 */
package app.talsanix.model;

import java.util.List;

public class Income {
    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    // 总收益数
    private int TotalCount;

    public List<IncomeInfo> getIncomeList() {
        return incomeList;
    }

    public void setIncomeList(List<IncomeInfo> lst) {
        incomeList = lst;
    }

    // 收益列表
    private List<IncomeInfo> incomeList;


    public int getUpdatesCount() {
        return updatesCount;
    }

    public void setUpdatesCount(int updatesCount) {
        this.updatesCount = updatesCount;
    }

    private int updatesCount;
}
