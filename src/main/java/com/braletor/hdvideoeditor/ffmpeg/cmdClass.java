/*
 * Runs a bundled ffmpeg executable for video editing tasks. Each ffmpeg-running method builds an
 * argument array, starts ffmpeg through ProcessBuilder with stderr merged into stdout, and reads
 * its output until the stream ends, so every call blocks its thread until ffmpeg finishes. Most
 * commands cut the input to the range held in Utilities.MinTime and Utilities.TotalTime, read at
 * call time. Two static fields carry results between calls: fpsfrominputvideo stores the frame
 * rate in fpsfromvideo, decodeimageFROMvideo uses it as the extraction rate and stores the frame
 * count in totalFPSvideo, and renameIMAGES reads that count, so these must run in that order.
 * mergeVideo first writes a concat list through generateList.
 */
package com.braletor.hdvideoeditor.ffmpeg;

import android.os.Environment;
import android.util.Log;

import com.braletor.hdvideoeditor.util.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static, and the two fields are the only state, shared by every caller in the
 * process.
 */
public class cmdClass {
    /**
     * Set by fpsfrominputvideo and passed by decodeimageFROMvideo as its output "-r" rate. It
     * starts at 0 and keeps its previous value when no line matches, and each matching stream line
     * overwrites it, so with several video streams the last one wins.
     */
    public static float fpsfromvideo;
    /**
     * Set from the "Lsize" line of the extraction run and used by renameIMAGES as the highest
     * frame number; it keeps its old value when no such line appears.
     */
    public static  int totalFPSvideo;


    /**
     * Builds a video from the images at imagesPath. "-r" and "-vcodec mjpeg" sit before "-i", so
     * they apply to the input: the images are read at fps frames per second and decoded as JPEG.
     * "-t" caps the output at Utilities.TotalTime seconds.
     */
    public static void encodeMuteREVERSEvideo(String fps, String imagesPath, String outputPath) {

        try {String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-r", fps, "-vcodec", "mjpeg", "-i", imagesPath,
                                          "-c:a", "copy", "-preset", "ultrafast", "-t", Utilities.TotalTime+"", outputPath};

            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            // ffmpeg writes its progress and stream details to stderr; merging it into stdout lets
            // one reader drain everything, so ffmpeg cannot stall on a full, unread pipe. Every
            // method below uses the same pattern.
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("", "***Starting FFMPEG***");
            String line;
            // readLine returns null only once ffmpeg closes its output, so this loop is what makes
            // the method wait for the encode to end.
            while ((line = ffmpegOutput.readLine()) != null) {
                Log.w("", "***" + line + "***");
            }
        } catch (IOException e) {
            // Only an IOException from starting or reading the process lands here; it is printed
            // and the method returns normally, so the caller gets no failure signal.
            e.printStackTrace();
        }

    }


    // Reads the frame rate of the video stream from ffmpeg's info output into fpsfromvideo
    public static void fpsfrominputvideo(String videouri) {


        try {

            // With an input and no output file, ffmpeg prints the container and stream details and
            // stops without converting anything; those details are what the loop parses.
            String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-i", videouri};

            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();


            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line="";
            // Every line is tested against the pattern; non-stream lines only print "NO MATCH".
            while ((line = reader.readLine()) != null) {

                // Matches video stream lines with or without a stream id such as "[0x1]" (MP4) and a
                // language tag such as "(eng)".
                Pattern inputPattern = Pattern.compile("\\s*Stream #\\d+:\\d+(\\[0x\\w+\\])?(\\(\\w+\\)\\s*)*:\\s*Video");
                Matcher inputMatcher = inputPattern.matcher(line);
                if(inputMatcher.find()) {
                    System.out.println("MATCH");

                    String before="",after="";

                    // Only stream 0:0 with this exact four-space indent and an "(eng)", "(und)" or
                    // missing tag takes the comma-split path. Any other matching line, such as one
                    // with a "[0x1]" id, goes to the marker path in the outer else.
                    if(line.startsWith("    Stream #0:0(eng): Video:")||line.startsWith("    Stream #0:0(und): Video:")||line.startsWith("    Stream #0:0: Video:")) {

                        // The sixth comma-separated field holds either "<n>fps" or "<n>tbr"
                        String tbrLine=line.replaceAll("\\s+","");
                        System.out.println(tbrLine);
                        String[] parts=tbrLine.split(",");
                        // Example: "Stream #0:0(und): Video: h264, yuv420p(tv, bt709), 1280x720,
                        // 2000 kb/s, 30 fps, 30 tbr" loses its spaces and splits into
                        // "Stream#0:0(und):Video:h264", "yuv420p(tv", "bt709)", "1280x720",
                        // "2000kb/s", "30fps", so index 5 is "30fps". Fewer than six parts throws
                        // ArrayIndexOutOfBoundsException, which the IOException catch does not
                        // handle.
                        tbrLine=parts[5];
                        System.out.println("TBR line--"+tbrLine);
                        // In the example, "30fps" does not end with "tbr", so splitting on "fps"
                        // gives "30" and fpsfromvideo becomes 30.0. Without the inner comma in the
                        // pixel format, index 5 is "30tbr" and the else branch reads from the
                        // unstripped line instead.
                        if(!tbrLine.endsWith("tbr")) {
                            String[] tbrfps = tbrLine.split("fps");
                            fpsfromvideo = Float.parseFloat(tbrfps[0]);
                        }else{
                            before="kb/s, ";
                            after=" fps";
                            System.out.println("FPS---"+SubStringBetween.subStringBetween(line,before,after));
                            // For "..., 2000 kb/s, 30 fps, ..." the text between "kb/s, " and "
                            // fps" is "30". Reassigning line only affects this iteration; the loop
                            // condition reads a fresh line next.
                            line=SubStringBetween.subStringBetween(line,before,after);
                            Log.i("Fps From Uri-"+line,""+line);
                            fpsfromvideo=Float.parseFloat(line);
                        }

                    }else{
                        before="kb/s, ";
                        after=" fps";
                        System.out.println("FPS---"+SubStringBetween.subStringBetween(line,before,after));
                        // Here the bitrate must appear directly before the frame rate for the
                        // markers to frame the number. A non-numeric result makes parseFloat throw
                        // NumberFormatException, which escapes this method.
                        fpsfromvideo=Float.parseFloat(SubStringBetween.subStringBetween(line,before,after));
                    }
                    System.out.println("camera--"+fpsfromvideo);
                }  else {
                    System.out.println("NO MATCH");
                }

            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    public static void decodeimageFROMvideo(String videouri, String imagesPath) {

        try {
            // "-ss" and "-t" before "-i" limit the input to the chosen range, and "-r" with
            // fpsfromvideo sets the image rate. If fpsfrominputvideo has not run, the float prints
            // as "0.0"; otherwise it prints as, for example, "29.97" or "30.0".
            String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-ss", ""+Utilities.MinTime, "-t", ""+Utilities.TotalTime, "-i", videouri,
                                           "-r", ""+fpsfromvideo, imagesPath};


            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("", "***Starting FFMPEG***");
            String line="";
            // The loop must read to the end, because ffmpeg prints the "Lsize" statistics line
            // only when it finishes.
            while ((line = ffmpegOutput.readLine()) != null) {
                Log.w("", "***" + line + "***");

                // The final progress line carries the total number of extracted frames
                if(line.contains("Lsize")){

                    // Example: a final line "frame=  250 fps= 48 q=... Lsize=..." becomes
                    // "frame=250fps=48q=..." after whitespace removal, and the text between
                    // "frame=" and "fps=" is "250". A non-numeric result throws
                    // NumberFormatException, which the IOException catch does not handle.
                    totalFPSvideo= Integer.parseInt(SubStringBetween.subStringBetween(line.replaceAll("\\s+", ""),"frame=","fps="));
                    System.out.println("ttfps=="+totalFPSvideo);

                }

            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    // Writes the concat list file for ffmpeg and returns its path
    private static String generateList(ArrayList<String> finalUrls) {
        // The list always lives at the same path under external storage, and FileOutputStream
        // truncates an existing file, so each call replaces the previous list instead of appending
        // to it.
        File listFile = new File(Environment.getExternalStorageDirectory().getPath()+"/VEditor"+"/temp"+ "/sample.txt");

        // If the directories cannot be created, the failure surfaces as the FileNotFoundException,
        // an IOException, from FileOutputStream below.
        listFile.getParentFile().mkdirs();

        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                    listFile)));
            try {
                Iterator<String> urls=finalUrls.iterator();
                while(urls.hasNext()){
                    String url=urls.next();
                    // Each line follows the concat demuxer's list syntax, for example: file
                    // '/x/a.mp4'. The files are concatenated in the order finalUrls yields them.
                    bufferedWriter.write("file '"+url+"'\n");
                    Log.d("","Writing to list file: file '"+url+"'");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(bufferedWriter != null) {
                    // Closing flushes the BufferedWriter; without it, ffmpeg could read a partly
                    // written or empty list.
                    bufferedWriter.close();
                }
            }

            Log.d("Wrote list file to " + listFile.getAbsolutePath(),"");

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The path is returned even when writing failed, so mergeVideo then runs ffmpeg on a
        // partial or missing list.
        return listFile.getAbsolutePath();
    }




    public static void mergeVideo(ArrayList<String> finalUrls,String outputPath){

        // The list must be fully written before ffmpeg starts, because the concat input is read
        // from this file.
        String samplePath=generateList(finalUrls);

        try {
            // "-c copy" joins without re-encoding, so every input must share the same codecs and
            // stream parameters. "-safe 0" lets the list name absolute paths.
            String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-f", "concat", "-safe", "0", "-i", samplePath, "-c", "copy", outputPath};

            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("","---Starting FFMPEG---");
            String line;
            while((line=ffmpegOutput.readLine())!=null){
                Log.v("","***"+line+"***");
            }
            Log.v("","---Ending FFMPEG---");
        } catch (IOException e) {
            Log.v("","SAmple Catch memory");
            e.printStackTrace();
        }
    }


    // Renames the extracted frames in reverse order: 1 -> totalFPSvideo, 2 -> totalFPSvideo-1, ...
    public static void renameIMAGES(String fromPattern,String toPattern){
        // Example with totalFPSvideo = 3: frame 1 becomes 3, 2 stays 2, and 3 becomes 1. The two
        // patterns must name different files, otherwise renaming 1 to 3 replaces frame 3 before it is
        // moved. The flag is checked after the body, so the body runs at least once even when
        // totalFPSvideo is 0 or less.
        int i=1;
        // Both patterns are String.format templates with one integer placeholder, joined directly
        // to the storage root path with no separator added.
        int k=totalFPSvideo;
        boolean flag=false;

        while(flag==false){

            File from = new      File(Environment.getExternalStorageDirectory().getAbsolutePath()+String.format(fromPattern, i));
            File to = new      File(Environment.getExternalStorageDirectory().getAbsolutePath()+String.format(toPattern,k));
            // renameTo's boolean result is ignored, so a missing source frame is skipped without
            // notice and the loop carries on.
            from.renameTo(to);
            k--;i++;
            // For a positive count, the loop runs totalFPSvideo times; with 3 it visits (i, k) =
            // (1, 3), (2, 2), (3, 1) and stops once k reaches 0.
            if(k<=0){
                flag=true;
            }
        }
    }



    public static void setframerateFIX(String videouri,String starttime,String totaltime,String size,String outputPath){
        try {
            Log.i("original","original");
            // The caller supplies the start, the length and a WxH size string such as "640x360"
            // instead of the Utilities range. "-r 25" sits before "-i", so it applies to the
            // input. "-strict -2" permits encoders that ffmpeg marks experimental.
            String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg",  "-ss", starttime, "-t", totaltime, "-r", "25", "-i", videouri, "-s", size,
                                           "-c:v", "h264", "-preset", "ultrafast", "-c:a", "copy", "-strict","-2", outputPath};

            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("", "***Starting FFMPEG***");
            String line;
            while((line=ffmpegOutput.readLine())!=null){
                Log.v("","***"+line+"***");
            }
            Log.v("","***Ending FFMPEG***");
        }catch(IOException e) {
            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }



    public static void videoTOaddaudio(String videouri,String audiopath,String outputPath){

        // Each input gets its own "-ss"/"-t" pair, so the video range comes from MinTime and
        // TotalTime and the audio range from AudioStartTime and AudioTotalTime. The maps keep only
        // the first video stream of input 0 and the first audio stream of input 1. The video is
        // copied, the audio is re-encoded to AAC, and the last "-t" cuts the output to TotalTime,
        // so a longer audio clip cannot extend it.
        try {String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-ss", ""+Utilities.MinTime, "-t", Utilities.TotalTime+"", "-i", videouri,
                                          "-ss", ""+ Utilities.AudioStartTime, "-t",  Utilities.AudioTotalTime+"", "-i", audiopath,
                                          "-c:v", "copy", "-c:a", "aac", "-strict", "-2", "-map", "0:v:0", "-map",  "1:a:0","-t", ""+Utilities.TotalTime, outputPath};

            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("", "***Starting FFMPEG***");
            String line;
            while ((line = ffmpegOutput.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }
            Log.d("Stop","After While");

        }catch (IOException e) {
            Log.v("","Catch memory");
            e.printStackTrace();
        }

    }



    public static void videoTOchangeformat(String videouri,String outputPath){

        // Re-encodes the whole input's video to H.264, with no time range applied. The container
        // follows outputPath's extension, and the other streams get ffmpeg's defaults for that
        // container.
        try {String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-i", videouri, "-c:v", "libx264", "-preset", "ultrafast", outputPath};

            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("", "***Starting FFMPEG***");
            String line;
            while ((line = ffmpegOutput.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }
            Log.d("Stop","After While");

        }catch (IOException e) {
            Log.v("","Catch memory");
            e.printStackTrace();
        }

    }





    public static void videoTOcrop(String videouri,float cropWidth,float cropHeight,float cropX,float cropY,String outputPath){

        try {
            // The floats join as, for example, "crop=320.0:240.0:10.0:0.0" in width:height:x:y
            // order, where x and y are the top-left corner. The crop filter evaluates its values
            // as expressions, so the decimals are accepted.
            String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg",  "-ss", ""+Utilities.MinTime, "-t", Utilities.TotalTime+"", "-i", videouri, "-vf", "crop="+cropWidth+":"+cropHeight+":"+cropX+":"+cropY+"", "-c:a", "copy", "-preset", "ultrafast", "-strict", "experimental", outputPath};


            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("", "***Starting FFMPEG***");
            String line;
            while ((line = ffmpegOutput.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }
            Log.d("Stop","After While");

        }catch (IOException e) {
            Log.v("","Catch memory");
            e.printStackTrace();
        }

    }



    public static void videoTOfast(String videouri,String filter,String outputPath){

        // "-r 12" comes after "-i", so it sets the output frame rate. filter is used verbatim as
        // the video filter chain, and "-an" drops audio, so the output holds only the filtered
        // video.
        try {String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-ss", ""+Utilities.MinTime, "-t", Utilities.TotalTime+"", "-i", videouri, "-r", "12"
                                           ,"-vf", filter, "-an", outputPath};

            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("", "***Starting FFMPEG***");
            String line;
            while ((line = ffmpegOutput.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }
            Log.d("Stop","After While");

        }catch (IOException e) {
            Log.v("","Catch memory");
            e.printStackTrace();
        }

    }



    public static void videoTOgif(String videouri,String palettepath,String outputPath){

        // Needs the palette from videoTOgifPalette. Both commands use the same fps=10 and scale=320
        // chain so the palette fits the frames. "[1:v]" is the palette input.
        try {String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-ss", ""+Utilities.MinTime, "-t", Utilities.TotalTime+"", "-i", videouri, "-i", palettepath,
                                          "-filter_complex", "fps=10,scale=320:-1:flags=lanczos[x];[x][1:v]paletteuse", outputPath};

            // The filter graph scales the range to 320 pixels wide at 10 fps and maps its colours
            // through the palette image, which videoTOgifPalette must have written to palettepath
            // before this call.
            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("", "***Starting FFMPEG***");
            String line;
            while ((line = ffmpegOutput.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }

            Log.d("Stop","After While");

        }catch (IOException e) {
            Log.v("","Catch memory");
            e.printStackTrace();
        }

    }



    // Generates the palette image used by videoTOgif
    public static void videoTOgifPalette(String videouri,String palettepath){

        // "-y" overwrites an existing file without asking, so a palette left from an earlier run
        // is replaced. palettegen emits a single image that sums up the colours of the whole
        // filtered range.
        try {String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-y", "-ss", ""+Utilities.MinTime, "-t", Utilities.TotalTime+"", "-i",videouri , "-vf", "fps=10,scale=320:-1:flags=lanczos,palettegen", palettepath};

            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("", "***Starting FFMPEG***");
            String line;
            while ((line = ffmpegOutput.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }

            Log.d("Stop","After While");

        }catch (IOException e) {
            Log.v("","Catch memory");
            e.printStackTrace();
        }

    }



    public static void videoTOimageseries(String videouri,String fps,String imagesPath){

        // The fps filter resamples the whole input, not the Utilities range; an fps of "1" yields
        // one image per second. For more than one image, imagesPath needs a numbering placeholder
        // such as %03d.
        try {String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-i", videouri, "-vf", "fps="+fps, imagesPath};

            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("","***Starting FFMPEG***");
            String line;
            while((line=ffmpegOutput.readLine())!=null){
                Log.d("","***"+line+"***");
            }
            Log.d("Stop","After While");

        }catch (IOException e) {
            Log.v("","Catch memory");
            e.printStackTrace();
        }

    }



    public static void videoTOmp3(String videouri,String outputPath){

        // "-vn" drops video, and "-acodec copy" keeps the source audio unchanged, so outputPath's
        // container must accept that codec; AAC audio, for instance, cannot be copied into an .mp3
        // file. "-y" overwrites an existing output.
        try {String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-ss", ""+Utilities.MinTime, "-t", Utilities.TotalTime+"", "-i", videouri, "-y", "-vn", "-acodec", "copy", "-strict", "experimental", outputPath};

            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("", "***Starting FFMPEG***");
            String line;
            while ((line = ffmpegOutput.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }
            Log.d("Stop","After While");

        }catch (IOException e) {
            Log.v("","Catch memory");
            e.printStackTrace();
        }

    }



    public static void videoTOmute(String videouri,String outputPath){

        // Copies the video stream without re-encoding and drops audio. With stream copy, the cut
        // can only start cleanly on a keyframe, so it may begin slightly away from MinTime.
        try {String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-ss", ""+Utilities.MinTime, "-t", Utilities.TotalTime+"", "-i", videouri, "-vcodec", "copy", "-an", outputPath};

            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("", "***Starting FFMPEG***");
            String line;
            while ((line = ffmpegOutput.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }

            Log.d("Stop","After While");
        }catch (IOException e) {
            Log.v("","Catch memory");
            e.printStackTrace();
        }

    }



    /**
     * filter is used verbatim as the video filter chain; with no codec named, ffmpeg re-encodes
     * using its defaults for outputPath's container.
     */
    public static void videoTOresize(String videouri,String filter,String outputPath){
//ffmpeg -i test.mp4 -vf scale=560:320  output-the-resized-video.mp4
        try {String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-ss", ""+Utilities.MinTime, "-t", Utilities.TotalTime+"", "-i", videouri, "-vf", filter, "-strict", "experimental", outputPath};

            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("", "***Starting FFMPEG***");
            String line;
            while ((line = ffmpegOutput.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }
            Log.d("Stop","After While");

        }catch (IOException e) {

            Log.v("","Catch memory");
            e.printStackTrace();
        }
    }



    public static void videoTOrotate(String videouri,String filter,String outputPath){
        // "-r 25" after "-i" sets the output to 25 fps. Applying filter requires decoding, so the
        // video is re-encoded with libx264, and audio gets ffmpeg's default codec for the
        // container.
        try {String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-ss", ""+Utilities.MinTime, "-t", ""+Utilities.TotalTime+"", "-i", videouri, "-r", "25", "-vf", filter,
                "-c:v", "libx264", "-preset", "ultrafast", outputPath};

            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("", "***Starting FFMPEG***");
            String line;
            while ((line = ffmpegOutput.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }
            Log.d("Stop","After While");

        }catch (IOException e) {
            e.printStackTrace();
        }

    }



    /**
     * Builds the same command as videoTOfast: output at 12 fps, the caller's filter, and no audio.
     * Only the filter passed in differs between the two.
     */
    public static void videoTOslow(String videouri,String filter,String outputPath){

        // "-t" before "-i" limits the input to the chosen range; setpts then stretches it.
        try{String[] ffmpegCommand={"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-ss", ""+Utilities.MinTime, "-t", ""+Utilities.TotalTime, "-i", videouri, "-r"
                ,"12","-vf", filter, "-an", outputPath};

            ProcessBuilder builder=new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process=builder.start();


            BufferedReader ffmpegOutput=new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("","***Starting FFMPEG***");
            String line;
            while((line=ffmpegOutput.readLine())!=null){
                Log.d("","***"+line+"***");
            }
            Log.d("Stop","After While");}catch(IOException e){
            e.printStackTrace();}

    }



    //ffmpeg -i input.mp4 -f segment -segment_time 3 -c copy -map 0 out%03d.mp4
    public static void videoTOsplit(String videouri,int split,String outputPath){


        // Splits the whole input into pieces of about split seconds each without re-encoding, and
        // "-map 0" keeps every stream. The segment muxer writes one file per piece, so outputPath
        // needs a placeholder, as in out%03d.mp4. Stream copy cuts on keyframes, so pieces can run
        // longer than split.
        try{String[] ffmpegCommand={"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-i", videouri, "-f", "segment", "-segment_time",""+split,
                "-c", "copy", "-map", "0", outputPath};

            ProcessBuilder builder=new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process=builder.start();


            BufferedReader ffmpegOutput=new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("","***Starting FFMPEG***");
            String line;
            while((line=ffmpegOutput.readLine())!=null){
                Log.d("","***"+line+"***");
            }
            Log.d("Stop","After While");

        }catch(IOException e){
            Log.v("","Catch memory");
            e.printStackTrace();
        }

    }



    public static void videoTOtrim(String videouri,String outputPath){

        // Stream-copies the default streams over the chosen range without re-encoding; as in
        // videoTOmute, the start snaps to a keyframe.
        try {String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-ss", ""+Utilities.MinTime, "-t", Utilities.TotalTime+"", "-i", videouri,
                                          "-c", "copy",  "-strict", "experimental", outputPath};

            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("", "***Starting FFMPEG***");
            String line;
            while ((line = ffmpegOutput.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }
            Log.d("Stop","After While");

        }catch (IOException e) {
            Log.v("","Catch memory");
            e.printStackTrace();
        }

    }



    public static void videoTOwatermark(String videouri,String watermarkPath,String outputPath){


        // The second input is overlaid at the overlay filter's default position, the top-left
        // corner. "-pix_fmt yuv420p" keeps the H.264 output in the pixel format most players
        // support.
        try {String[] ffmpegCommand = {"/data/data/com.braletor.hdvideoeditor/ffmpeg", "-ss", ""+Utilities.MinTime, "-t", Utilities.TotalTime+"", "-i", videouri
                ,"-i", watermarkPath, "-filter_complex", "'overlay'", "-pix_fmt", "yuv420p", "-c:v", "libx264", "-preset", "ultrafast",outputPath};

            ProcessBuilder builder = new ProcessBuilder(ffmpegCommand);
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader ffmpegOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Log.v("", "***Starting FFMPEG***");
            String line;
            while ((line = ffmpegOutput.readLine()) != null) {
                Log.d("", "***" + line + "***");
            }

            Log.d("Stop","After While");

        }catch (IOException e) {
            e.printStackTrace();
        }

    }
}
