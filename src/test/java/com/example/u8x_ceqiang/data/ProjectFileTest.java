/*
 * Saves a project the way the collect screen does on exit, then checks the file size, the database
 * listing and a full parse back. collect() fills the TsDataSt singleton list with n waves through
 * InitWsMap. save() puts the names on the ProjInfoStr and TsHeadSt singletons and deletes the old
 * component file. It then writes the three parts in order and inserts or updates the project and
 * component rows. Both tests share these singletons and the database. The second test saves the
 * same component twice to show that the later save replaces the earlier one.
 */
package com.example.u8x_ceqiang.data;

import com.example.u8x_ceqiang.Host;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_ProjFileInfo;
import com.example.u8x_ceqiang.path.File_Path;
import com.example.u8x_ceqiang.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProjectFileTest {
    /**
     * Header is 1600 + 624 = 2224 bytes, then 8528 bytes per point: 3 points give 2224 + 25584 =
     * 27808 bytes, 6 give 2224 + 51168 = 53392.
     */
    private static final int HEAD = 1600 + 624, RECORD = 8528;

    @Test
    public void newProjectSavesReopensAndIsListed() throws Exception {
        Host.registerDevices();
        Base_App app = (Base_App) RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        String strProjName = new ProjInfoStr().getValProjName(); // the save dialog proposes it
        // Calendar months are 0-based, hence +1; both year and month are zero-padded to two
        // digits.
        assertEquals(String.format("DT%02d%02d", now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1), strProjName);

        short[][] waves = collect(app, 3);
        String path = save(app, strProjName, "梁-1");
        assertEquals(HEAD + 3 * RECORD, new File(path).length());

        // the file browser lists it; opening it parses the three parts as the collect screen does
        List<Bean_ProjFileInfo> projects = new ArrayList<>();
        app.db.queryProJList(app, projects, File_Path.DB_SOFT_TYPE);
        assertEquals(strProjName, projects.get(0).mFileProjectName);
        assertEquals("梁-1", projects.get(0).mstrArrFileGJ.get(0).mFileGJName);
        // The record count stored in the row is nCeQuNum, not the point count: 3 points at 3 per
        // 测区 give 1.
        assertEquals(1, projects.get(0).mstrArrFileGJ.get(0).mGJRecordNum);
        assertEquals(path, projects.get(0).mstrArrFileGJ.get(0).mFileGJDir);

        // The names and count are cleared first, so the asserts after Parse can only pass if the
        // values came from the file.
        ProjInfoStr.getInstance().setStrProjName("");
        TsHeadSt.getInstance().setStrPileNo("");
        TsHeadSt.getInstance().setnRecordNum((short) 0);
        ProjInfoStr.getInstance().Parse(path);
        TsHeadSt.getInstance().Parse(path);
        TsDataSt.getInstance().Parse(path);
        assertEquals(strProjName, ProjInfoStr.getInstance().getValProjName());
        assertEquals("梁-1", TsHeadSt.getInstance().getValPileNo());
        assertEquals(3, TsHeadSt.getInstance().getnRecordNum());
        LinkedList<DataStModel> list = TsDataSt.getInstance().GetDataStList();
        assertEquals(3, list.size());
        for (int i = 0; i < 3; i++) {
            short[] ws = list.get(i).getWS_DAT();
            assertArrayEquals(waves[i], Arrays.copyOf(ws, waves[i].length));
            assertEquals(0, ws[ws.length - 1]); // zero-padded to 4096 samples
        }
    }

    @Test
    public void savingAgainReplacesTheComponent() throws Exception {
        Host.registerDevices();
        Base_App app = (Base_App) RuntimeEnvironment.getApplication();
        collect(app, 3);
        save(app, "工程甲", "柱2");
        collect(app, 6);
        String path = save(app, "工程甲", "柱2");
        // Six records, not nine, because save deletes the component file before writing.
        assertEquals(HEAD + 6 * RECORD, new File(path).length());
        List<Bean_ProjFileInfo> projects = new ArrayList<>();
        app.db.queryProJList(app, projects, File_Path.DB_SOFT_TYPE);
        assertEquals(1, projects.get(0).mstrArrFileGJ.size());
        // Still one component row, updated to 6 / 3 = 2 测区 rather than a second row being added.
        assertEquals(2, projects.get(0).mstrArrFileGJ.get(0).mGJRecordNum);
    }

    /** n points stored one by one (存点), 3 per 测区 */
    private static short[][] collect(Base_App app, int n) {
        // save divides the point count by this, so it must be set before save runs.
        TsHeadSt.getInstance().setbMesrNum((byte) 3);
        LinkedList<DataStModel> list = new LinkedList<>();
        TsDataSt.getInstance().SetDataStList(list);
        short[][] waves = new short[n][1024];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < 1024; j++) {
                // Modulo binds to (i + 1) * j, so samples stay in 400..699; for wave i = 1, j =
                // 150 gives 300 % 300 = 0, so the sample is 400, and each wave differs through its
                // step i + 1.
                waves[i][j] = (short) (400 + (i + 1) * j % 300);
            }
            list.add(TsDataSt.getInstance().InitWsMap(app, i, new DataStModel(), waves[i]));
        }
        return waves;
    }

    /** What the collect screen does when the user saves on exit (CjActivity.saveFile). */
    private static String save(Base_App app, String strProjName, String strPileNo) {
        ProjInfoStr.getInstance().setStrProjName(strProjName);
        TsHeadSt.getInstance().setStrPileNo(strPileNo);
        // Integer division drops a partial 测区: 7 points at 3 per 测区 give 2, and the record count
        // becomes 6.
        int nCeQuNum = TsDataSt.getInstance().GetDataStList().size() / TsHeadSt.getInstance().getbMesrNum();
        TsHeadSt.getInstance().setnRecordNum((short) (nCeQuNum * TsHeadSt.getInstance().getbMesrNum()));
        String strProPath = File_Path.getFileSavePath(app) + File.separator + strProjName;
        String strGjPath = strPileNo + File_Path.FILE_SAVE_TYPE;
        // Deleting first turns a repeat save into a replacement rather than an append.
        FileUtil.getInstance().deleteSDAllFilesOfDir(app, new File(strProPath, strGjPath));
        ProjInfoStr.getInstance().SaveProjInfoStrData(app, strProPath, strGjPath);
        TsHeadSt.getInstance().SaveTsHeadStData(app, strProPath, strGjPath);
        TsDataSt.getInstance().SaveTsDataStData(app, strProPath, strGjPath);
        // The project row is added only when it is missing; the component row is updated when it
        // exists, so a repeat save keeps one row.
        if (!app.db.queryProJId(strProjName, File_Path.DB_SOFT_TYPE)) {
            app.db.insertProJ(strProjName, File_Path.DB_SOFT_TYPE);
        }
        if (app.db.queryGJId(strProjName, strPileNo, File_Path.DB_SOFT_TYPE)) {
            app.db.updateGJ(strProjName, strPileNo, nCeQuNum, File_Path.DB_SOFT_TYPE);
        } else {
            app.db.insertGJ(strProjName, strPileNo, nCeQuNum, File_Path.DB_SOFT_TYPE);
        }
        // The parsers and the size check open this same project-folder path with pile number plus
        // FILE_SAVE_TYPE.
        return new File(strProPath, strGjPath).getPath();
    }
}
