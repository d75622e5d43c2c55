/*
 * Keeps a fixed-size table of names and scores in memory and mirrors it to an MIDP record store,
 * one record per slot, with record ID i + 1 holding slot i. readFile fills the table from the
 * store, and first creates and seeds the store from the caller's arrays when it is empty. addScore
 * and getScorePosition only read or change the table in memory, so writeFile must run afterward to
 * save it. Both file methods return null on success or one of the HISCORE_ERROR strings, and close
 * any store they opened. The table is expected to stay sorted from the highest score down.
 */
package com.cyvefen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class HiscoreFile
{

    private String m_filename;

    /**
     * Table size; it also caps how many records are written or read, even when the store or the
     * caller's arrays hold more.
     */
    private int m_nHiscores;

    /**
     * Slot 0 holds the best score; entries stay null until readFile or addScore fills them.
     */
    private String[] m_names;

    private int[] m_scores;

    public static final String HISCORE_ERROR1 = "Error opening high score records.";

    public static final String HISCORE_ERROR2 = "Insufficient storage space to create high score records.";

    public static final String HISCORE_ERROR3 = "Error opening high score records.";

    public HiscoreFile(String filename, int nHiscores)
    {
        m_filename = filename;
        m_nHiscores = nHiscores;
        m_names = new String[nHiscores];
        m_scores = new int[nHiscores];
    }

    public String writeFile()
    {
        // Only an exception sets this, so null is the success result.
        String status = null;
        RecordStore rs = null;

        try
        {
            // must exist.
            rs = RecordStore.openRecordStore(m_filename, false);
            // Saves the in-memory table over records 1..n; a record ID not yet in the store is
            // added instead.
            writeRecords(rs, m_names, m_scores, true);
        }
        catch (RecordStoreNotFoundException e)
        {
            status = HISCORE_ERROR1;
        }
        catch (RecordStoreFullException e)
        {
            status = HISCORE_ERROR2;
        }
        catch (RecordStoreException e)
        {
            status = HISCORE_ERROR3;
        }
        catch (Exception e)
        {
            // Any other exception, such as an IOException while encoding a record, gets the same
            // message as a record store error.
            status = HISCORE_ERROR3;
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    // Close errors are swallowed so they cannot replace the status being returned.
                    rs.closeRecordStore();
                }
                catch (Exception e)
                {
                }
            }
        }
        return status;
    }

    private void writeRecords(RecordStore rs, String[] names, int[] scores, boolean append) throws IOException, Exception
    {
        // 8 bytes for a Unicode string plus 6 bytes for the UTF and length prefixes.
        ByteArrayOutputStream bOut = new ByteArrayOutputStream(14);
        DataOutputStream dOut = new DataOutputStream(bOut);
        // Writes no more entries than the smallest of the table size and the two array lengths;
        // sizes 10, 5 and 7 write 5 records.
        int nHiscores = Math.min(Math.min(m_nHiscores, names.length), scores.length);

        for (int i = 0; i < nHiscores; i++)
        {
            String name = names[i];

            // truncate name to a maximum of 8 characters.
            if (name.length() > 8)
            {
                // Example: "ABCDEFGHIJ" becomes "ABCDEFGH", which encodes to 2 length bytes, 8
                // name bytes and 4 score bytes, 14 in all.
                name = name.substring(0, 8);
            }

            // One buffer is reused for every record, so it must be cleared before the next entry
            // is encoded.
            bOut.reset();
            dOut.writeUTF(name);
            dOut.writeInt(scores[i]);
            dOut.flush();

            // toByteArray returns a new array, so the next reset does not change data already
            // handed to the store.
            byte[] byteData = bOut.toByteArray();

            try
            {
                // may not exist.
                rs.setRecord(i + 1, byteData, 0, byteData.length);
            }
            catch (InvalidRecordIDException e)
            {
                // addRecord takes the next free ID rather than i + 1, so slot i matches ID i + 1
                // only when records were created in order and none were deleted.
                rs.addRecord(byteData, 0, byteData.length);
            }
        }
    }

    public String readFile(String[] names, int[] scores)
    {
        RecordStore rs = null;
        String status = null;

        // Cleared first so that any slot not read below holds "" and 0 rather than an older value.
        for (int i = 0; i < m_nHiscores; i++)
        {
            m_names[i] = "";
            m_scores[i] = 0;
        }

        try
        {
            // created if missing.
            rs = RecordStore.openRecordStore(m_filename, true);
            int nRecords = rs.getNumRecords();

            if (nRecords == 0)
            {
                // A new or empty store is seeded from the caller's arrays, which serve only as
                // defaults; the loaded values always come back out of the store.
                writeRecords(rs, names, scores, false);
                // Counted again because the seed may hold fewer entries than the table.
                nRecords = rs.getNumRecords();
            }

            // Reads IDs 1..n in order; a gap left by a deleted record makes getRecord throw, which
            // is reported as HISCORE_ERROR3.
            for (int i = 0; i < nRecords && i < m_nHiscores; i++)
            {
                byte[] byteData = rs.getRecord(i + 1);

                // A null result leaves this slot at "" and 0.
                if (byteData != null)
                {
                    ByteArrayInputStream bIn = new ByteArrayInputStream(byteData);
                    DataInputStream dIn = new DataInputStream(bIn);
                    m_names[i] = dIn.readUTF();
                    m_scores[i] = dIn.readInt();
                }
            }
        }
        catch (RecordStoreNotFoundException e)
        {
            status = HISCORE_ERROR1;
            e.printStackTrace();
        }
        catch (RecordStoreFullException e)
        {
            status = HISCORE_ERROR2;
            e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
            status = HISCORE_ERROR3;
            e.printStackTrace();
        }
        catch (Exception e)
        {
            // Other failures, such as a short record that makes readUTF or readInt throw, give
            // HISCORE_ERROR3 without a stack trace.
            status = HISCORE_ERROR3;
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.closeRecordStore();
                }
                catch (Exception e)
                {
                }
            }
        }
        return status;
    }

    public String getName(int i)
    {
        // Out-of-range indexes give "" instead of throwing; an in-range slot that was never filled
        // gives null.
        if (i >= 0 && i < m_names.length)
        {
            return m_names[i];
        }

        return "";
    }

    public int getScore(int i)
    {
        if (i >= 0 && i < m_scores.length)
        {
            return m_scores[i];
        }

        return 0;
    }

    public int getScorePosition(int score)
    {
        // Returns the first slot with a strictly lower score, so a tie ranks below the existing
        // entry; with scores 500, 300, 300, 100, a score of 300 returns 3 and a score of 50
        // returns -1.
        for (int i = 0; i < m_nHiscores; i++)
        {
            if (score > m_scores[i])
            {
                return i;
            }
        }

        return -1;
    }

    public int addScore(String name, int score)
    {
        int iAdd = getScorePosition(score);

        // -1 means the score beats no slot, so the table is left as it is.
        if (iAdd == -1)
        {
            return -1;
        }

        // save the current entry
        String lastName = m_names[iAdd];
        String saveName = null;
        int lastScore = m_scores[iAdd];
        int saveScore = 0;

        // do the shift.
        for (int i = iAdd + 1; i < m_nHiscores; i++)
        {
            // Each pass moves the carried entry into slot i and carries slot i's old entry onward,
            // and the last slot's old entry is dropped. With scores 500, 300, 100 and a new 400,
            // iAdd is 1, slot 2 gets 300, then slot 1 gets 400, giving 500, 400, 300.
            saveScore = m_scores[i];
            saveName = m_names[i];
            m_scores[i] = lastScore;
            m_names[i] = lastName;
            lastScore = saveScore;
            lastName = saveName;
        }

        // insert the new entry at the target spot.
        m_names[iAdd] = name;
        m_scores[iAdd] = score;
        return iAdd;
    }
}
