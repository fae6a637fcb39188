package solnerel.andrea.notchtest;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

//Questa classe crea un file di log per salvare eventuali errori (come NullException ecc)
//Se andrà a buon fine, il file di log si troverà nella cartella notchLogs della memoria esterna o in mancanza nella cartella files dell'app

class Util {

    //Ritorna il FileOutputStream per scrivere sul file di log
    private static FileOutputStream openLogStream(Context context){
        File file = getFile(context);

        if(!file.exists()){
            Log.d(file.toString(), "Non esiste");
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return fos;
    }

    //Scrive sul file di log
    static void writeLog(String string, Context context) {
        FileOutputStream fos = openLogStream(context);
        try {

            fos.write(("\n\n"+string).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Resetta il file di log
    static void clearLog(Context context){
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(getFile(context));
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    //Torna il file del log
    private static File getFile(Context context){
        File folder;

        try
        {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            folder = new File(path+"/notchLogs");
            if(folder.mkdir()){
                Log.d("Cartella creata", "notchLogs");
            }else{
                Log.d("Cartella non creata", folder.toString());
                if(!folder.canWrite()) folder = context.getFilesDir();
            }
        }
        catch(Exception e){
            folder = context.getFilesDir();
        }
        return new File(folder + "/notchTestLog.txt");
    }



    static String isRefunded(String id) {
        //Restituisce 2 se ci sono errori di connessione
        HttpURLConnection mHttpURLConnection = null;
        try{
            URL mUrl = new URL("http://notchtest.example/NotchTest/isVoided.php?package="+"com.example.notchtest"+"&orderId="+id);
            mHttpURLConnection = (HttpURLConnection) mUrl.openConnection();

            // Create an input stream using the default Java libraries.
            BufferedReader mResponseBuffReader = new BufferedReader(new InputStreamReader(mHttpURLConnection.getInputStream()));

            // To get the response body content
            // BufferedReader to Java String:
            String s  = "";
            String line;
            while ((line = mResponseBuffReader.readLine()) != null) {
                s = s.concat(line);
            }

            mResponseBuffReader.close();
            mHttpURLConnection.disconnect();
            return s;
        }catch (Exception Ex){
            Ex.printStackTrace();
        }
        if (mHttpURLConnection != null) mHttpURLConnection.disconnect();
        return "2";
    }

}
