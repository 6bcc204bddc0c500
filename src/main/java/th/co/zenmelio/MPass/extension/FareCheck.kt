/*
 * Builds fixed plaza data from string resources and exposes Context extension functions that look
 * plazas up by name and slice a per-plaza table of values. The table has eleven rows, and the
 * plain list and every table row hold the same eleven plazas in the same order, each with the same
 * second argument, 699 through 709. So a position found by name in the list picks out the same
 * plaza as a row or column in the table. An index from getIndexNormalRoute can therefore be passed
 * as start or end to findRouteFareCheck, which reads row start from column start through column
 * end and can reverse the result. Nothing is cached: every call rebuilds the models and resolves
 * each name through Context.getString, so names always follow the resources active for the given
 * Context.
 */
package th.co.zenmelio.MPass.extension

import android.content.Context
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.farecheck.FareCheckSpotModel

/**
 * Lists the eleven plazas in the fixed order that gives every index in this file its meaning:
 * position 0 is plaza_thanyaburi and position 10 is plaza_pattaya. Each model gets only a name and
 * a number. The number rises by one per position, so position p carries 699 + p, for example 4 ->
 * 703. Reordering entries here without reordering every table row would make indices from
 * getIndexNormalRoute point at the wrong columns.
 */
private fun normalRoute(context: Context): List<FareCheckSpotModel>{
    // The array is copied into a List, so callers get a fresh list on every call and changes made
    // through a cast would not affect later calls.
    return arrayOf(
        FareCheckSpotModel(context.getString(R.string.plaza_thanyaburi), 699),
        FareCheckSpotModel(context.getString(R.string.plaza_tab_chang), 700),
        FareCheckSpotModel(context.getString(R.string.plaza_ladkrabang), 701),
        FareCheckSpotModel(context.getString(R.string.plaza_bang_bor), 702),
        FareCheckSpotModel(context.getString(R.string.plaza_bang_prakong), 703),
        FareCheckSpotModel(context.getString(R.string.plaza_panasnikhom), 704),
        FareCheckSpotModel(context.getString(R.string.plaza_ban_bueng), 705),
        FareCheckSpotModel(context.getString(R.string.plaza_bang_pra), 706),
        FareCheckSpotModel(context.getString(R.string.plaza_nong_kham), 707),
        FareCheckSpotModel(context.getString(R.string.plaza_pong), 708),
        FareCheckSpotModel(context.getString(R.string.plaza_pattaya), 709)
    ).toList()
}

/**
 * Returns eleven rows, where row r belongs to the plaza at position r of normalRoute, and every
 * row lists all eleven plazas in that same order with a third number and, for the first two
 * entries only, a fourth argument of true. The first two entries are identical in every row (30,
 * true), and rows 0, 1 and 2 are identical throughout. For example, row 6 (plaza_ban_bueng) holds
 * 45 at column 10 (plaza_pattaya), and row 10 holds 105 at column 2 (plaza_ladkrabang).
 */
private fun getMatrixRouteMapFares(context: Context): List<List<FareCheckSpotModel>>{
    // The mutable list is exposed only through the List type. Every row must keep exactly eleven
    // entries in the plaza order, because findRouteFareCheck indexes rows and columns directly and
    // any position past a row's end throws IndexOutOfBoundsException.
    return mutableListOf(
        arrayOf(
            FareCheckSpotModel(context.getString(R.string.plaza_thanyaburi), 699, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_tab_chang), 700, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_ladkrabang), 701, 25),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_bor), 702, 25),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_prakong), 703, 30),
            FareCheckSpotModel(context.getString(R.string.plaza_panasnikhom), 704, 45),
            FareCheckSpotModel(context.getString(R.string.plaza_ban_bueng), 705, 55),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_pra), 706, 60),
            FareCheckSpotModel(context.getString(R.string.plaza_nong_kham), 707, 80),
            FareCheckSpotModel(context.getString(R.string.plaza_pong), 708, 100),
            FareCheckSpotModel(context.getString(R.string.plaza_pattaya), 709, 105)
        ).toList(),
        arrayOf(
            FareCheckSpotModel(context.getString(R.string.plaza_thanyaburi), 699, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_tab_chang), 700, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_ladkrabang), 701, 25),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_bor), 702, 25),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_prakong), 703, 30),
            FareCheckSpotModel(context.getString(R.string.plaza_panasnikhom), 704, 45),
            FareCheckSpotModel(context.getString(R.string.plaza_ban_bueng), 705, 55),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_pra), 706, 60),
            FareCheckSpotModel(context.getString(R.string.plaza_nong_kham), 707, 80),
            FareCheckSpotModel(context.getString(R.string.plaza_pong), 708, 100),
            FareCheckSpotModel(context.getString(R.string.plaza_pattaya), 709, 105)
        ).toList(),
        arrayOf(
            FareCheckSpotModel(context.getString(R.string.plaza_thanyaburi), 699, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_tab_chang), 700, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_ladkrabang), 701, 25),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_bor), 702, 25),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_prakong), 703, 30),
            FareCheckSpotModel(context.getString(R.string.plaza_panasnikhom), 704, 45),
            FareCheckSpotModel(context.getString(R.string.plaza_ban_bueng), 705, 55),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_pra), 706, 60),
            FareCheckSpotModel(context.getString(R.string.plaza_nong_kham), 707, 80),
            FareCheckSpotModel(context.getString(R.string.plaza_pong), 708, 100),
            FareCheckSpotModel(context.getString(R.string.plaza_pattaya), 709, 105)
        ).toList(),
        arrayOf(
            FareCheckSpotModel(context.getString(R.string.plaza_thanyaburi), 699, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_tab_chang), 700, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_ladkrabang), 701, 25),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_bor), 702, 10),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_prakong), 703, 10),
            FareCheckSpotModel(context.getString(R.string.plaza_panasnikhom), 704, 25),
            FareCheckSpotModel(context.getString(R.string.plaza_ban_bueng), 705, 35),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_pra), 706, 40),
            FareCheckSpotModel(context.getString(R.string.plaza_nong_kham), 707, 60),
            FareCheckSpotModel(context.getString(R.string.plaza_pong), 708, 80),
            FareCheckSpotModel(context.getString(R.string.plaza_pattaya), 709, 85)
        ).toList(),
        arrayOf(
            FareCheckSpotModel(context.getString(R.string.plaza_thanyaburi), 699, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_tab_chang), 700, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_ladkrabang), 701, 30),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_bor), 702, 10),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_prakong), 703, 10),
            FareCheckSpotModel(context.getString(R.string.plaza_panasnikhom), 704, 15),
            FareCheckSpotModel(context.getString(R.string.plaza_ban_bueng), 705, 25),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_pra), 706, 30),
            FareCheckSpotModel(context.getString(R.string.plaza_nong_kham), 707, 50),
            FareCheckSpotModel(context.getString(R.string.plaza_pong), 708, 70),
            FareCheckSpotModel(context.getString(R.string.plaza_pattaya), 709, 75)
        ).toList(),
        arrayOf(
            FareCheckSpotModel(context.getString(R.string.plaza_thanyaburi), 699, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_tab_chang), 700, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_ladkrabang), 701, 45),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_bor), 702, 25),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_prakong), 703, 15),
            FareCheckSpotModel(context.getString(R.string.plaza_panasnikhom), 704, 10),
            FareCheckSpotModel(context.getString(R.string.plaza_ban_bueng), 705, 10),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_pra), 706, 10),
            FareCheckSpotModel(context.getString(R.string.plaza_nong_kham), 707, 30),
            FareCheckSpotModel(context.getString(R.string.plaza_pong), 708, 50),
            FareCheckSpotModel(context.getString(R.string.plaza_pattaya), 709, 55)
        ).toList(),
        arrayOf(
            FareCheckSpotModel(context.getString(R.string.plaza_thanyaburi), 699, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_tab_chang), 700, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_ladkrabang), 701, 55),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_bor), 702, 35),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_prakong), 703, 25),
            FareCheckSpotModel(context.getString(R.string.plaza_panasnikhom), 704, 10),
            FareCheckSpotModel(context.getString(R.string.plaza_ban_bueng), 705, 10),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_pra), 706, 10),
            FareCheckSpotModel(context.getString(R.string.plaza_nong_kham), 707, 25),
            FareCheckSpotModel(context.getString(R.string.plaza_pong), 708, 45),
            FareCheckSpotModel(context.getString(R.string.plaza_pattaya), 709, 45)
        ).toList(),
        arrayOf(
            FareCheckSpotModel(context.getString(R.string.plaza_thanyaburi), 699, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_tab_chang), 700, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_ladkrabang), 701, 60),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_bor), 702, 40),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_prakong), 703, 30),
            FareCheckSpotModel(context.getString(R.string.plaza_panasnikhom), 704, 10),
            FareCheckSpotModel(context.getString(R.string.plaza_ban_bueng), 705, 10),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_pra), 706, 10),
            FareCheckSpotModel(context.getString(R.string.plaza_nong_kham), 707, 20),
            FareCheckSpotModel(context.getString(R.string.plaza_pong), 708, 40),
            FareCheckSpotModel(context.getString(R.string.plaza_pattaya), 709, 40)
        ).toList(),
        arrayOf(
            FareCheckSpotModel(context.getString(R.string.plaza_thanyaburi), 699, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_tab_chang), 700, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_ladkrabang), 701, 80),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_bor), 702, 60),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_prakong), 703, 50),
            FareCheckSpotModel(context.getString(R.string.plaza_panasnikhom), 704, 30),
            FareCheckSpotModel(context.getString(R.string.plaza_ban_bueng), 705, 25),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_pra), 706, 20),
            FareCheckSpotModel(context.getString(R.string.plaza_nong_kham), 707, 15),
            FareCheckSpotModel(context.getString(R.string.plaza_pong), 708, 15),
            FareCheckSpotModel(context.getString(R.string.plaza_pattaya), 709, 20)
        ).toList(),
        arrayOf(
            FareCheckSpotModel(context.getString(R.string.plaza_thanyaburi), 699, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_tab_chang), 700, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_ladkrabang), 701, 100),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_bor), 702, 80),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_prakong), 703, 70),
            FareCheckSpotModel(context.getString(R.string.plaza_panasnikhom), 704, 50),
            FareCheckSpotModel(context.getString(R.string.plaza_ban_bueng), 705, 45),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_pra), 706, 40),
            FareCheckSpotModel(context.getString(R.string.plaza_nong_kham), 707, 15),
            FareCheckSpotModel(context.getString(R.string.plaza_pong), 708, 10),
            FareCheckSpotModel(context.getString(R.string.plaza_pattaya), 709, 10)
        ).toList(),
        arrayOf(
            FareCheckSpotModel(context.getString(R.string.plaza_thanyaburi), 699, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_tab_chang), 700, 30, true),
            FareCheckSpotModel(context.getString(R.string.plaza_ladkrabang), 701, 105),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_bor), 702, 85),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_prakong), 703, 75),
            FareCheckSpotModel(context.getString(R.string.plaza_panasnikhom), 704, 55),
            FareCheckSpotModel(context.getString(R.string.plaza_ban_bueng), 705, 45),
            FareCheckSpotModel(context.getString(R.string.plaza_bang_pra), 706, 40),
            FareCheckSpotModel(context.getString(R.string.plaza_nong_kham), 707, 20),
            FareCheckSpotModel(context.getString(R.string.plaza_pong), 708, 10),
            FareCheckSpotModel(context.getString(R.string.plaza_pattaya), 709, 10)
        ).toList()
    )
}

/**
 * Gives callers the plaza list without the table values; each call builds a new list with freshly
 * resolved names.
 */
fun Context.getNormalRouteName(): List<FareCheckSpotModel>{
    return normalRoute(this)
}

/**
 * Maps a displayed plaza name back to its position, the index findRouteFareCheck expects for start
 * and end.
 */
fun Context.getIndexNormalRoute(name: String): Int {
    // indexOfFirst compares the name with exact string equality against the resolved resource
    // strings and returns -1 when nothing matches. A name taken from another locale or with
    // different spacing gives -1, and if two resources resolved to the same text the lower
    // position would win.
    return normalRoute(this).indexOfFirst { it.spotName == name }
}

/**
 * Returns the entries of the start plaza's row from column start through column end, both
 * inclusive, optionally in reverse order. start must lie in 0..10 and end must lie below 11
 * whenever start <= end, or the list access throws. When start > end the result is empty rather
 * than reversed, so a backward journey needs the smaller index as start and invert = true.
 */
fun Context.findRouteFareCheck(start: Int, end: Int, invert: Boolean = false): List<FareCheckSpotModel>{
    // The whole eleven-by-eleven table, 121 models and 121 getString calls, is rebuilt on every
    // call.
    val routeMap = getMatrixRouteMapFares(this)
    val route: MutableList<FareCheckSpotModel> = mutableListOf()
    // Inclusive range, so start == end yields one entry, the row's value at its own column, for
    // example 10 for start = end = 3.
    for (i in start..end){
        // The row index is always start, never i, so every returned value comes from the start
        // plaza's row. Example: start = 3, end = 5 reads row 3 columns 3, 4 and 5, giving 702 with
        // 10, 703 with 10 and 704 with 25.
        route.add(routeMap[start][i])
    }
    // reversed() returns a new list in the opposite order without changing which row the values
    // came from. The example above with invert = true yields 704 with 25 first, then 703 and 702
    // with 10 each.
    return if (invert) route.reversed() else route
}
