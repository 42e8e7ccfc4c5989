/*
 * Flat, ordered list of display rows of three kinds (header, section and transaction), each tagged
 * with a view type constant and a unique id that adapters use as a stable id.
 */
package com.ixterio.moneysdk.ui.trans;

import com.ixterio.moneysdk.vo.TransactionItem;
import com.ixterio.moneysdk.widget.ReportHeaderView;

import java.util.ArrayList;
import java.util.List;

public class TransRowList {

    private List<Row> rows = new ArrayList<>();

    public int getSize(){
        return rows.size();
    }

    /**
     * Out-of-range indexes, including -1, return null instead of throwing.
     */
    public Row getItem(int index){
        if(index < 0 || index >= rows.size()){
            return null;
        } else {
            return rows.get(index);
        }
    }

    /**
     * The index may equal the size to append; a larger one makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public void insertItem(int index, Row row){
        rows.add(index, row);
    }
    public void addItem(Row row){
        rows.add(row);
    }

    public static class HeaderRow extends Row {

        /**
         * The view type values 1, 2 and 3 must stay distinct, because adapters branch on them.
         */
        public static final int type = 1;
        private ReportHeaderView.HeaderData header;

        public HeaderRow(ReportHeaderView.HeaderData header){
            super(HeaderRow.type);
            this.header = header;
        }

        public ReportHeaderView.HeaderData getHeader(){
            return header;
        }
    }

    public static class SectionRow extends Row {

        public static final int type = 2;
        private String title;

        public SectionRow(String title){
            super(SectionRow.type);
            this.title = title;
        }

        public String getTitle(){
            return title;
        }
    }

    public static class TransRow extends Row {

        public static final int type = 3;
        private TransactionItem trans;

        public TransRow(TransactionItem trans){
            super(TransRow.type);
            this.trans = trans;
        }

        public TransactionItem getTrans(){
            return trans;
        }
    }

    public static abstract class Row {
        protected int viewType;
        // source of the stable ids handed out to every row
        protected static int nextId = 0;
        private int id;

        public Row(int type){
            // Ids follow construction order across every Row in the process: the first row gets 0,
            // the next 1, and none is reused.
            id = nextId++;
            this.viewType = type;
        }

        public int getId(){
            return id;
        }

        public int getViewType(){
            return viewType;
        }

    }

}
