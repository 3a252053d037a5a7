/*
 * Opens the fault-code lookup from the home screen's search tile. It checks that a known code
 * reaches the result screen with its text. It also checks three refusals: an empty field and a
 * code without its space are refused by the screen at once, and an unknown code gets the server's
 * message.
 */
package com.welvivik.hy.station.activity;

import static org.junit.Assert.assertEquals;

import com.welvivik.hy.station.R;
import com.welvivik.hy.station.ScreenTest;

import org.junit.Test;

/**
 * The fault-code lookup from the home tile: a known code opens its text; the screen refuses an
 * empty field and a code without its space, and a code the server doesn't know shows its message.
 */
public class QueryFaultCodeActivityTest extends ScreenTest {

    @Test
    public void aKnownCodeShowsItsFaultText() throws Exception {
        QueryFaultCodeActivity query = openLookup();
        // A code is typed as two parts separated by one space.
        type(query, R.id.et_fault_code, "100 1");
        click(query, R.id.btn_search);
        FaultCodeResultActivity result = start(FaultCodeResultActivity.class, awaitStarted(FaultCodeResultActivity.class));
        assertEquals("发动机机油压力过低：检查机油液位、机油泵及机油压力传感器", text(result, R.id.tv_falt_info));
    }

    @Test
    public void emptyMalformedAndUnknownCodesAreRefused() throws Exception {
        QueryFaultCodeActivity query = openLookup();
        click(query, R.id.btn_search);
        assertEquals("请输入故障码！", toast());
        // Without the space the screen refuses the code before any request, so the toast can be
        // read at once.
        type(query, R.id.et_fault_code, "1001");
        click(query, R.id.btn_search);
        assertEquals("故障码格式错误！", toast());
        type(query, R.id.et_fault_code, "999 9");
        click(query, R.id.btn_search);
        // The unknown code's message comes with the server's reply, so it is polled; the typed
        // code is repeated in it.
        await(() -> "未查询到故障码：999 9".equals(toast()));
    }

    private QueryFaultCodeActivity openLookup() throws Exception {
        MainActivity main = logIn("zhangwei", "Zw@2024");
        click(main, R.id.index_search);
        return start(QueryFaultCodeActivity.class, awaitStarted(QueryFaultCodeActivity.class));
    }
}
