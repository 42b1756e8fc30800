/*
 * Static string helpers: two cut a string down to a maximum length, one of them adding a trailing
 * ellipsis, and one pulls a paragraph out of a transcription split on "par".
 */
package com.ixsalin.clinisys.planningbloc.helper;

public class StringFunction {

    /**
     * When chaine is longer than choix, returns its first choix characters plus "...", e.g.
     * ("Bonjour", 3) gives "Bon...". Otherwise it returns chaine unchanged, and so it does when a
     * null chaine or a negative choix throws inside the try.
     */
    public static String subString(String chaine , int choix){
        try {
            if (chaine.length()> choix){
                return chaine.substring(0,Math.min(chaine.length(),choix))+"...";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  chaine ;
    }
    /**
     * Same rule as subString without the ellipsis, so ("Bonjour", 3) gives "Bon".
     */
    public static String subStringFormatter(String chaine,int choix){
        try {
            if (chaine.length()> choix){
                return chaine.substring(0,Math.min(chaine.length(),choix));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  chaine ;
    }
    // Extracts the paragraph text from an RTF transcription split on "par" and restores the RTF-escaped 'é'
    public static String html2text(String transcription) {
        String chaine=transcription;
        String[] splited = transcription.split("par");
        // With three or more pieces only the text between the first two "par" is kept, minus
        // backslashes, e.g. "x\par ab\par y" gives " ab". Fewer pieces keep the whole input, and
        // split also cuts inside words containing "par".
        if(splited.length>2) {
            String paragraph1 = splited[1]; // first paragraph
            paragraph1=paragraph1.replace("\\","");
            chaine=paragraph1;
        }else if(splited.length>3){
            String paragraph1 = splited[3];
            paragraph1=paragraph1.replace("\\","");
            chaine=chaine+paragraph1+" \n";
        }else if(splited.length>4){
            String paragraph1 = splited[5];
            paragraph1=paragraph1.replace("\\","");
            chaine=chaine+paragraph1+" \n";
        }
        // Runs on every path, including when the input was kept whole.
        chaine=chaine.replaceAll("'e9", "\\é");
        return chaine;
    }

}
