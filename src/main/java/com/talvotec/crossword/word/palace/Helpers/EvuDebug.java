/*
 * Sends debug and database messages to logcat under the tag evuDebug. Both entry points go through
 * Log, which writes each message in pieces of at most 1024 characters.
 */
package com.talvotec.crossword.word.palace.Helpers;

import android.util.Log;

public class EvuDebug
{
    public enum LogTypes
    {
        Debug,
        Db
    }

    public static void LogDebug(String message)
    {
        Log(LogTypes.Debug, message);
    }

    public static void LogDb(String message)
    {
        Log(LogTypes.Db, message);
    }

    public static void Log(LogTypes logType, String message)
    {
        Boolean debugFlg = false;
        Boolean dbFlg = false;

        switch (logType)
        {
            case Debug:
            {
                if (debugFlg)
                {
                    break;
                }
                break;
            }
            case Db:
            {
                if (dbFlg)
                {
                    break;
                }
                break;
            }
        }

        // Log output is split into chunks so long messages are not truncated
        final int sizeLimit = 1024;
        int messageLenght = message.length();
        int i = 0;
        // For a 2500-character message this logs characters 0 to 1024, 1024 to 2048 and 2048 to
        // 2500; an empty message logs nothing and a null one throws at length().
        while (i < messageLenght)
        {
            // Only the final piece runs to the message end; every earlier piece ends exactly at i
            // + sizeLimit.
            if ((i + sizeLimit) < messageLenght)
            {
                Log.d("evuDebug", message.substring(i, i + sizeLimit));
            }
            else
            {
                Log.d("evuDebug", message.substring(i, messageLenght));
            }
            i += sizeLimit;
        }
    }
}
