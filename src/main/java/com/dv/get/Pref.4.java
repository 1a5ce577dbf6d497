package com.dv.get;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings screen that also holds every setting as a static field, so other code reads Pref.x
 * directly. The fields only hold stored values after loadSettings has run; before that they keep
 * Java defaults (false, 0, null), except typeGroups and mimeTypes, which start empty.
 */
@SuppressWarnings("deprecation")
public class Pref extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Set once per load and also used by readIntPref, so they must be assigned before any
	 * readIntPref call.
	 */
	static SharedPreferences prefs;
	static SharedPreferences.Editor editor;

	public static String downloadDirs;

	private static int colorIndex, countValue, dialogStyle2, algorithm,
			downThreads3G, downSpeed3G, downErrors3G, downTimeout3G,
			downAlgorithm3G, downUserAgent3G, downThreadsWF,
			downSpeedWF, downMinSizeWF, downErrorsWF, downTimeoutWF,
			downAlgorithmWF, downUserAgentWF, downLoads3GWF, downThreads3GWF,
			downMinSize3GWF, zoomLevel, downloadTimeout3GWF, downSpeed3GWF,
			downUserAgent3GWF;

	public static boolean downFileNew;

	public static boolean autoStart;

	public static boolean downProfileFlag;

	public static int dialogStyle;

	public static String downCustom;

	public static String path;

	public static boolean downFlag0;

	public static boolean noteMessage;
	public static boolean noteComm;
	public static boolean noteFlag;

	public static boolean cat1Opt1;
	public static boolean cat1Opt2;
	public static boolean cat1Opt3;
	public static boolean cat1Opt4;
	public static boolean cat1Opt5;
	public static boolean cat1Opt6;

	public static boolean noteButton0;
	public static boolean cat8Opt1;
	public static boolean cat8Opt2;
	public static boolean cat8Opt3;
	public static boolean cat8Opt4;
	public static boolean cat8Opt5;
	public static boolean cat8Opt6;
	public static boolean noteButton7;

	public static boolean vibrateFlag;
	public static int vibrateAdd, vibrateFull, vibrateError;

	public static boolean soundFlag;
	public static int soundChannel;
	public static String soundAdd, soundFull, soundError;

	public static boolean schedFlag;

	public static String scheduleStart, scheduleStop;

	public static boolean scheduleMobile, schedWifi, planFlag0, schedRepeat;

	public static boolean schedMode, schedExit, schedAlarm;

	public static boolean servFlag;
	public static boolean servAuto, servRuns;
	public static int servStop;

	public static boolean cat2Opt1, cat2Opt3, cat3Opt2, downNext0, cat2Opt4,
			cat2Opt5, cat2Opt6;
	public static int downAdd;

	public static boolean interruptFlag, interruptSize;

	public static boolean browserAuto;

	public static boolean editFlag, editAuto;

	public static boolean wifiFlag, wifiAuto, wifiAutoStart;
	public static int powerStop;
	public static boolean powerAuto, powerAutoStart;

	public static int largeFlag;
	public static boolean largeAutoStart;

	public static ArrayList<String[]> typeGroups = new ArrayList<String[]>();

	public static boolean categoriesFlag;
	public static String archivePath;
	public static String programPath;
	public static String videoPath;
	public static String musicPath;
	public static String imagePath;
	public static String textPath;
	public static String otherPath;
	public static String archiveName;
	public static String programName;
	public static String videoName;
	public static String musicName;
	public static String imageName;
	public static String textName;
	public static String otherName;
	public static String archiveType;
	public static String programType;
	public static String videoType;
	public static String musicType;
	public static String imageType;
	public static String textType;
	public static String archiveUri;
	public static String programUri;
	public static String videoUri;
	public static String musicUri;
	public static String imageUri;
	public static String textUri;
	public static String otherUri;

	public static boolean topWindowFlag;
	public static boolean cat3Opt1, cat3Opt3, cat3Opt4, cat3Opt5, cat3Opt6,
			topWindowOption6;
	public static int topWindowVertical;
	public static int topWindowHorizontal;
	public static int topWindowSize;
	public static int topWindowHeight;
	public static int topWindowWidth;
	public static int topWindowY;
	public static int topWindowX;
	public static int topWindowPressColor;
	public static int topWindowAlpha;
	public static int topWindowTextColor;
	public static int topWindowBackColor;

	public static int colorTheme;

	private static int lightMainColor;
	private static int lightNameColor;
	private static int infoColorLight;
	private static int lightProgressColor;
	private static int backColorLight;
	private static int createColorLight;
	private static int errorColorLight;
	private static int lightSuccessColor;

	private static int blackMainColor;
	private static int blackNameColor;
	private static int blackInfoColor;
	private static int blackProgressColor;
	private static int backColorBlack;
	private static int blackCretColor;
	private static int blackErrorColor;
	private static int blackSuccessColor;

	public static boolean cat4Opt1;
	public static boolean cat4Opt2;
	public static boolean cat4Opt3;
	public static boolean cat4Opt4;

	public static boolean cat7Opt1;
	public static boolean cat7Opt2;
	public static boolean cat7Opt3;
	public static boolean cat7Opt4;

	public static boolean cat5Opt2;
	public static boolean cat5Opt1;
	public static boolean cat5Opt4;
	public static boolean cat5Opt5;
	public static boolean cat5Opt6;
	public static boolean cat5Opt7;
	public static boolean cat5Opt3;

	public static boolean listButton;

	public static boolean listFlag, listLeft, listReverse;

	public static boolean listKeep;

	public static boolean cat6Opt1, cat6Opt3, cat6Opt4, cat6Opt2, cat6Opt5,
			cat6Opt6;

	public static boolean browserFind, browserImage, browserJava,
			browserHistory, browserDesktop, browserTabs, browserIcon;

	public static boolean browserFlag;

	public static boolean archiveEditFlag;

	public static Map<String, String> mimeTypes = new HashMap<String, String>();

	public static String dataImport0, dataImport1, dataImport2;
	public static String dataImport0Uri, dataImport1Uri, dataImport2Uri;

	/**
	 * The editor is created once and kept in a static field, and each write commits on its own.
	 * That is why the lint warning about uncommitted edits is suppressed.
	 */
	@SuppressLint("CommitPrefEdits")
	private static void loadSettings(SharedPreferences sp) {

		// This must come first: readIntPref reads the static prefs and editor, and would fail on
		// the first load if they were still null.
		prefs = sp;
		editor = prefs.edit();

		// download
		downloadDirs = prefs.getString("DOWN_DIRS", "");
		// An empty or missing directory is replaced by external storage plus the app_main string,
		// and saved. Later loads then read the same value instead of rebuilding it.
		if (downloadDirs.length() == 0) {
			downloadDirs = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ AppUtils.getString(com.dv.adm2.R.string.app_main);
			editor.putString("DOWN_DIRS", downloadDirs).commit();
		}
		downFileNew = prefs.getBoolean("DOWN_FILENEW", true);
		autoStart = prefs.getBoolean("DOWN_RESTART", false);

		downProfileFlag = prefs.getBoolean("DOWN_PROFLAG", false);
		// Stored as a string, so it must hold a decimal integer; Integer.parseInt throws
		// NumberFormatException on anything else, including an empty string. The same applies to
		// every Integer.parseInt(prefs.getString(...)) below.
		dialogStyle = Integer.parseInt(prefs.getString("DOWN_PROFILE", "1"));
		// getInt throws ClassCastException if the key was saved as a string, so these keys must
		// always be written with putInt. Field names and keys do not pair up by name here; go by
		// the key.
		colorIndex = prefs.getInt("DOWN_LOADS_3G", 1);
		downThreads3G = prefs.getInt("DOWN_THREADS_3G", 4);

		// Goes through readIntPref, so a bad stored value falls back to the default and is written
		// back. For example, "abc" or "-5" becomes 256, and "256" is saved.
		dialogStyle2 = readIntPref("DOWN_MINSIZE_3G", "256");
		downErrors3G = readIntPref("DOWN_ERRORS_3G", "128");
		downTimeout3G = readIntPref("DOWN_TIMEOUT_3G", "16");

		downAlgorithm3G = Integer.parseInt(prefs.getString("DOWN_ALGORITM_3G",
				"0"));
		downUserAgent3G = Integer.parseInt(prefs.getString("DOWN_USERAGENT_3G",
				"0"));

		// The 3G, WF and 3GWF groups read the same set of keys with different defaults: loads
		// 1/2/1, threads 4/6/5, minimum size 256/1024/512.
		countValue = prefs.getInt("DOWN_LOADS_WF", 2);

		downThreadsWF = prefs.getInt("DOWN_THREADS_WF", 6);

		downMinSizeWF = readIntPref("DOWN_MINSIZE_WF", "1024");
		downErrorsWF = readIntPref("DOWN_ERRORS_WF", "128");
		downTimeoutWF = readIntPref("DOWN_TIMEOUT_WF", "16");

		downAlgorithmWF = Integer.parseInt(prefs
				.getString("DOWN_ALGORITM_WF", "0"));
		downUserAgentWF = Integer.parseInt(prefs.getString(
				"DOWN_USERAGENT_WF", "0"));

		downLoads3GWF = prefs.getInt("DOWN_LOADS_3GWF", 1);

		downThreads3GWF = prefs.getInt("DOWN_THREADS_3GWF", 5);

		downMinSize3GWF = readIntPref("DOWN_MINSIZE_3GWF", "512");
		zoomLevel = readIntPref("DOWN_ERRORS_3GWF", "128");
		downloadTimeout3GWF = readIntPref("DOWN_TIMEOUT_3GWF", "16");

		// The speed keys start with an underscore and share the default 961 in all three groups.
		downSpeedWF = prefs.getInt("_DOWN_SPEED_WF", 961);
		downSpeed3G = prefs.getInt("_DOWN_SPEED_3G", 961);
		downSpeed3GWF = prefs.getInt("_DOWN_SPEED_3GWF", 961);

		algorithm = Integer.parseInt(prefs.getString("DOWN_ALGORITM_3GWF", "0"));
		downUserAgent3GWF = Integer.parseInt(prefs.getString(
				"DOWN_USERAGENT_3GWF", "0"));

		downCustom = prefs.getString("DOWN_CUSTOM",
				AppUtils.getString(com.dv.adm2.R.string.app_main));

		path = prefs.getString("REME_PATH", "");

		downFlag0 = prefs.getBoolean("DOWN_FLAG0", true);

		noteMessage = prefs.getBoolean("NOTE_MESS", true);
		servFlag = prefs.getBoolean("SERV_FLAG_2", true);
		noteComm = prefs.getBoolean("NOTE_COMM", true);
		noteFlag = prefs.getBoolean("NOTE_FLAG", false);

		// Keys are read into fields out of suffix order: NOTE_WINO_2 goes to cat1Opt4 and
		// NOTE_WINO_3 to cat1Opt2. When changing an option, match it by key, not by field suffix.
		// The TOPW_WINO, DOWN_NEXT and COLR_BUTT blocks do the same.
		cat1Opt1 = prefs.getBoolean("NOTE_WINO_1", true);
		cat1Opt4 = prefs.getBoolean("NOTE_WINO_2", true);
		cat1Opt2 = prefs.getBoolean("NOTE_WINO_3", true);
		cat1Opt3 = prefs.getBoolean("NOTE_WINO_4", true);
		cat1Opt5 = prefs.getBoolean("NOTE_WINO_5", false);
		cat1Opt6 = prefs.getBoolean("NOTE_WINO_6", true);

		noteButton0 = prefs.getBoolean("NOTE_BUTT_0", true);
		cat8Opt1 = prefs.getBoolean("NOTE_BUTT_1", true);
		cat8Opt2 = prefs.getBoolean("NOTE_BUTT_2", true);
		cat8Opt3 = prefs.getBoolean("NOTE_BUTT_3", false);
		cat8Opt4 = prefs.getBoolean("NOTE_BUTT_4", false);
		cat8Opt5 = prefs.getBoolean("NOTE_BUTT_5", false);
		cat8Opt6 = prefs.getBoolean("NOTE_BUTT_6", false);
		noteButton7 = prefs.getBoolean("NOTE_BUTT_7", true);

		vibrateFlag = prefs.getBoolean("VIBR_FLAG", true);
		vibrateAdd = prefs.getInt("VIBR_ADD_2", 50);
		vibrateFull = prefs.getInt("VIBR_FUL_2", 150);
		vibrateError = prefs.getInt("VIBR_ERR_2", 300);

		soundFlag = prefs.getBoolean("SOND_FLAG", false);
		soundAdd = prefs.getString("SOND_ADD", "com.dv.get.Add.mp3");
		soundFull = prefs.getString("SOND_FUL", "com.dv.get.Done.mp3");
		soundError = prefs.getString("SOND_ERR", "com.dv.get.Error.mp3");
		soundChannel = Integer.parseInt(prefs.getString("SOND_CHAN", "1"));

		schedFlag = prefs.getBoolean("SCHD_FLAG", false);

		// Kept as "HH:mm" strings; nothing here checks the format.
		scheduleStart = prefs.getString("SCHD_START", "00:01");
		scheduleStop = prefs.getString("SCHD_STOP", "07:59");

		scheduleMobile = prefs.getBoolean("SCHD_MOBI", false);
		schedWifi = prefs.getBoolean("SCHD_WIFI", false);

		schedMode = prefs.getBoolean("SCHD_MODE", false);
		schedRepeat = prefs.getBoolean("SCHD_REPE", true);
		schedExit = prefs.getBoolean("SCHD_EXIT", false);
		schedAlarm = prefs.getBoolean("SCHD_ALARM", false);

		planFlag0 = prefs.getBoolean("PLAN_FLAG0", true);

		servAuto = prefs.getBoolean("SERV_AUTO", false);
		servStop = prefs.getInt("SERV_STOP_2", 0);
		servRuns = prefs.getBoolean("SERV_RUNS", false);

		cat2Opt1 = prefs.getBoolean("DOWN_NEXT1", false);

		cat2Opt3 = prefs.getBoolean("DOWN_NEXT2", false);

		cat3Opt2 = prefs.getBoolean("DOWN_NEXT3", false);

		cat2Opt4 = prefs.getBoolean("DOWN_NEXT4", false);

		cat2Opt5 = prefs.getBoolean("DOWN_NEXT5", false);

		cat2Opt6 = prefs.getBoolean("DOWN_NEXT6", false);
		downNext0 = prefs.getBoolean("DOWN_NEXT0", true);
		downAdd = Integer.parseInt(prefs.getString("DOWN_ADD", "1"));

		interruptFlag = prefs.getBoolean("_INTR_FLAG", true);
		interruptSize = prefs.getBoolean("_INTR_SIZE", true);

		browserAuto = prefs.getBoolean("BRWR_AUTO", true);

		editFlag = prefs.getBoolean("EDIT_FLAG", false);
		editAuto = prefs.getBoolean("EDIT_AUTO", false);

		wifiFlag = prefs.getBoolean("WIFI_FLAG", false);
		wifiAuto = prefs.getBoolean("WIFI_AUTO", false);
		wifiAutoStart = prefs.getBoolean("WIFI_AUTO_S", true);
		powerStop = prefs.getInt("POWR_STOP", 0);
		powerAuto = prefs.getBoolean("POWR_AUTO", false);
		powerAutoStart = prefs.getBoolean("POWR_AUTO_S", true);

		largeFlag = prefs.getInt("LARGE_FLAG", 0);
		largeAutoStart = prefs.getBoolean("LARGE_AUTO_S", true);

		categoriesFlag = prefs.getBoolean("CATS_FLAG", false);

		archiveName = prefs.getString("NAME_ARCHIVE", "Archives");
		programName = prefs.getString("NAME_PROGRAM", "Programs");
		videoName = prefs.getString("NAME_VIDEO", "Video");
		musicName = prefs.getString("NAME_MUSIC", "Music");
		imageName = prefs.getString("NAME_IMAGE", "Images");
		textName = prefs.getString("NAME_TEXT", "Documents");
		otherName = prefs.getString("NAME_OTH", "Others");

		// Each type list is lowercase extensions without dots, separated by commas with no spaces,
		// because it is split on "," as it is. A space would become part of the extension.
		archiveType = prefs
				.getString(
						"TYPE_ARCHIVE",
						"zip,rar,cab,tar,7z,gz,xz,zz,bz,b1,db,mdf,iso,nrg,ccd,gcd,dmg,img,mds,mdx,wim,win,bwi,bin,"
								+ "bkp,bpp,pbp,gho,uzip,shar,nm3,nm7,map,ozf2,cgmap,dgdat,mdb,vdb,pdb,sql,abs,dat,duc,"
								+ "pak,cav,sav,sqlite,aar,alz,ipk,pit,kgb,gpg,cbr,cbz,fwz,zim,arc,arj,bz2,taz,tgz,txz,"
								+ "tbz,tlz,lzh,lzo,tbz2,lzma,zipx,raes,file,part,jigdo,torrent,tor,md5,001,002,003,004,"
								+ "005,z01,z02,z03,r01,r02,r03,dd,dz,cdb,dbs,adf,bak,bup,dta,flp,hpk,jdb,kdb,lha,obf,"
								+ "pbf,rem,sit,sna,vhd,wna,xva,xsql,zpak,ask,dbc,dsn,esp,gpc,isz,mbd,msa,ov2,rte");
		programType = prefs
				.getString(
						"TYPE_PROGRAM",
						"apk,exe,sis,ipa,xap,jar,sisx,jd,cs,ko,so,sh,py,adb,bat,lnk,pif,inf,reg,deb,run,box,cap,dlc,"
								+ "dpk,mq5,war,jad,jnlp,dll,msi,msu,msp,air,pbi,rpm,dev,pkg,hta,asi,pyc,lua,pwn,cls,ops,"
								+ "dcp,ova,obb,odex,mcusw,ioioapp,ips,fir,elf,bar,w3g,w3x,cso,swc,chd,rom,mpk,nds,nes,"
								+ "gba,gbc,gci,a26,z64,z8,z80,pup,gme,dsv,aos,cbs,osz,pck,ps2,cdp,mbn,omod,p3t,ftf,hwt,"
								+ "nth,utz,lwt,tsk,wgz,kdz,smt,wmz,xpi,crx,oex,ipsw,upkg,theme,rmskin,gadget,themepack,"
								+ "safariextz,vbox-extpack,sbin,diff,gambas,myapp,unity3d,ws,awk,azl,bas,bif,bio,bs7,"
								+ "bsi,cod,csh,ctf,cvd,dsk,efi,ex4,gem,hex,hqx,inc,lsp,mlc,nbm,paf,pet,qmg,scr,sfs,"
								+ "sim,vdf,vlt,vpx,ymp,zxp,fpsx,fzip,gb,st,gct,gsv,ird,nfi,pk3,ppf,prx,ptf,sgf,smc,szb,"
								+ "wad,wbfs,cmd,cpp,fla,gcs,isu,mpq,nb0,nbh,npk,ocx,pde,pdl,qcn,rdp,smd,suo,tap,vmi,phar");
		videoType = prefs
				.getString(
						"TYPE_VIDEO",
						"avi,mp4,mkv,3gp,wmv,flv,swf,dv,ts,rv,qt,3g2,3gp2,3gpx,3gpp,3gpp2,3p2,a2e,amc,are,asf,asx,"
								+ "axv,f4v,fid,flc,fli,gvp,iva,m15,m2t,m2ts,m4u,m4v,mod,mov,mp2,mpe,mpg,mpl,mts,nsv,"
								+ "ogm,ogv,qtl,rms,rvx,sdp,smi,viv,vob,wmx,wvp,vivo,qtrv,webm,rmvb,divx,mpeg,vdat,moov,"
								+ "mp4v,mpls,bdmv,anim,movie,fmpeg,mpeg4,otrkey,gvi,ifo,kmv,qtz,tvs,wtv,arf,fbz,r3d,vep");
		musicType = prefs
				.getString(
						"TYPE_MUSIC",
						"mp3,aac,ac3,wma,ogg,flac,au,it,ra,rm,sw,wv,xi,xm,3ga,669,aif,aifc,aiff,alp,amr,amz,ape,"
								+ "awb,axa,caf,cda,cue,dts,f4a,f4b,gp2,gp3,gp4,gp5,gpk,gsm,gtp,kar,m3u,m4a,m4b,m4r,med,"
								+ "mid,mka,mmf,mo3,mpc,mtm,nwc,oga,pls,ram,rax,rbs,s3m,sf2,sid,snd,sns,spx,stm,syx,tta,"
								+ "ult,uni,vdj,vlc,voc,wav,wave,wax,wvc,wvx,xmf,mpga,m3u8,midi,xspf,psflib,minipsf,kfn,"
								+ "ksf,mus,ptb,rfl,sib,vpl,opus,mpcpl,sb,aax,adg,df2,dss,sap,sdx,svx");
		imageType = prefs
				.getString(
						"TYPE_IMAGE",
						"jpg,gif,png,jpeg,ai,pd,ps,3dm,3ds,abr,bmp,cdr,cfm,cmp,dcr,dzp,emf,eps,ico,irs,kom,mng,mtx"
								+ ",mtz,ncd,nef,odg,pbw,psd,psf,raw,rd5,skp,svf,svg,szn,tga,thm,tif,wdp,wmf,wrl,xcf,"
								+ "webp,svgz,sh3d,jpgh,ma,ani,apm,ase,c4d,cdg,cr2,ddd,dgn,dwf,dxf,fig,fpx,i3d,ica,jps,"
								+ "m3d,max,pat,pcs,pgm,ras,rle,rpf,sai,vsd,xsf,jpgx,hip,pxs,rw2,sto,sva,tiff");
		textType = prefs
				.getString(
						"TYPE_TEXT",
						"doc,xls,pdf,txt,djvu,md,rb,vs,zw,acb,akn,anb,atc,axd,azw,bgl,bpm,ccf,cer,crt,clf,clu,cpi"
								+ ",csa,der,dic,dpt,dsc,dtd,dvi,dwg,enw,exp,f4m,fbl,fln,hmt,hsc,hwp,ics,inb,inp,ivs,jam,"
								+ "key,lit,lrc,lst,mcc,mdl,mft,mol,mrc,ns2,nzb,p12,p7b,p7m,p7s,pbk,pbz,pez,pgn,plf,prc,"
								+ "rbz,rdf,ris,rsa,sdt,sig,sks,spc,sps,spr,srf,ssu,tnf,wct,wif,wps,xdf,acsm,anki,binx,"
								+ "prop,ovpn,sign,sha1,sha256,md5sum,crypt5,checksum,btsearch,changelog,kmz,gpx,cup,"
								+ "kml,mps,ssf,avs,asc,apt,chr,ttf,phf,woff,rsdf,urls,json,tex,log,vcf,srt,ass,sub,nfo,"
								+ "csv,rss,css,xul,xml,ini,cfg,sdc,odm,odp,ods,odt,otf,ots,ott,sds,rtf,fb2,chm,xps,oxps,"
								+ "mobi,epub,plist,bibtex,docbook,contents,shs,wks,wdb,adp,asd,mat,mpp,pub,wcm,trx,wri,"
								+ "wiz,pps,ppt,dot,pot,xla,xlc,xld,xll,xlm,xlt,xlw,docm,dotm,docx,dotx,ppam,potm,pptm,"
								+ "pptx,ppsm,ppsx,xltm,xlsb,xlam,xlsx,xlsm,xltx,sldm,mw,nb,afs,aia,asl,atn,ava,biz,cal,"
								+ "cat,cdf,cfc,clt,crl,ddg,diz,dnl,dof,dvs,dwt,ef2,eot,etd,ett,ewb,ext,fdf,fed,flo,gdg,"
								+ "gsb,gtx,icf,ide,ixl,lay,lng,lok,mar,mbp,mcr,mdd,mdt,mfw,mpx,mrp,mso,nas,oms,opd,oxt,"
								+ "pac,pcf,pdc,pes,pka,pnd,prd,ptp,puz,qsc,rcf,rfa,sfv,smx,spk,stb,stk,stl,sty,svl,top,"
								+ "tpf,tpl,trc,tsv,ttp,upd,vce,vcs,vpp,vtt,wld,wmc,wsc,wzs,xab,xbk,xsd,xsn,xwp,xyz,azw3,"
								+ "potx,spl7,accdb,pkpass,awp,ens,fth,ftl,ggb,gmk,gpp,grx,gxs,itz,lay,mwf,nti,opf,pdo,"
								+ "pfx,pkt,prt,rrf,sch,sef,sfp,skc,slf,sss,sxc,tac,trk,vbk,vxp,wba,wbk,wpt,wss,xcm,xwp,"
								+ "zlp,dwfx,indd,wlmp");

		archivePath = prefs.getString("PATH_ARCHIVE", "");
		programPath = prefs.getString("PATH_PROGRAM", "");
		videoPath = prefs.getString("PATH_VIDEO", "");
		musicPath = prefs.getString("PATH_MUSIC", "");
		imagePath = prefs.getString("PATH_IMAGE", "");
		textPath = prefs.getString("PATH_TEXT", "");
		otherPath = prefs.getString("PATH_OTH", "");

		archiveUri = prefs.getString("PATH_ARCHIVE_URI", "");
		programUri = prefs.getString("PATH_PROGRAM_URI", "");
		videoUri = prefs.getString("PATH_VIDEO_URI", "");
		musicUri = prefs.getString("PATH_MUSIC_URI", "");
		imageUri = prefs.getString("PATH_IMAGE_URI", "");
		textUri = prefs.getString("PATH_TEXT_URI", "");
		otherUri = prefs.getString("PATH_OTH_URI", "");

		// Cleared first so that calling loadSettings again replaces the groups instead of
		// appending a second set.
		typeGroups.clear();
		// The order fixes the index: 0 archive, 1 program, 2 video, 3 music, 4 image, 5 text.
		// "Others" has no list and so no group. An empty stored list splits into one empty string,
		// not an empty array.
		typeGroups.add(archiveType.split(","));
		typeGroups.add(programType.split(","));
		typeGroups.add(videoType.split(","));
		typeGroups.add(musicType.split(","));
		typeGroups.add(imageType.split(","));
		typeGroups.add(textType.split(","));

		topWindowFlag = prefs.getBoolean("TOPW_FLAG", false);

		cat3Opt1 = prefs.getBoolean("TOPW_WINO1", true);
		cat3Opt4 = prefs.getBoolean("TOPW_WINO2", false);
		cat3Opt3 = prefs.getBoolean("TOPW_WINO3", false);
		cat3Opt5 = prefs.getBoolean("TOPW_WINO4", false);
		cat3Opt6 = prefs.getBoolean("TOPW_WINO5", false);
		topWindowOption6 = prefs.getBoolean("TOPW_WINO6", false);

		topWindowWidth = prefs.getInt("TOPW_WIDTH_3", 280);
		topWindowHeight = prefs.getInt("TOPW_HEIGHT_3", 33);
		topWindowSize = prefs.getInt("TOPW_SIZE_3", 9);
		// Colours are packed ARGB ints, so defaults with the alpha bit set are negative.
		topWindowTextColor = prefs.getInt("TOPW_TCOLR", Color.BLACK);
		topWindowBackColor = prefs.getInt("TOPW_BCOLR", -1179648);
		topWindowPressColor = prefs.getInt("TOPW_PCOLR", -8925184);

		topWindowAlpha = prefs.getInt("TOPW_ALPHA_3", 70);

		// Stored as a string, unlike the int coordinates and sizes around it.
		topWindowHorizontal = Integer.parseInt(prefs.getString("TOPW_HORI", "0"));

		topWindowVertical = Integer.parseInt(prefs.getString("TOPW_VERT", "0"));

		topWindowX = prefs.getInt("TOPW_XCOORD_3", 0);
		topWindowY = prefs.getInt("TOPW_YCOORD_3", 0);

		colorTheme = Integer.parseInt(prefs.getString("COLR_THEM_3", "0"));

		lightMainColor = prefs.getInt("COLR_MAIN_LIGHT_2", -1118482);
		lightNameColor = prefs.getInt("COLR_NAME_LIGHT", Color.BLACK);
		infoColorLight = prefs.getInt("COLR_INFO_LIGHT", Color.BLACK);
		lightProgressColor = prefs.getInt("COLR_PROG_LIGHT", -10049007);
		backColorLight = prefs.getInt("COLR_BACK_LIGHT", -2039584);
		createColorLight = prefs.getInt("COLR_CRET_LIGHT", -13395474);
		errorColorLight = prefs.getInt("COLR_ERROR_LIGHT", -1754827);
		lightSuccessColor = prefs.getInt("COLR_SUCCESS_LIGHT", -9920712);

		blackMainColor = prefs.getInt("COLR_MAIN_BLACK_2", -14606047);
		blackNameColor = prefs.getInt("COLR_NAME_BLACK", Color.WHITE);
		blackInfoColor = prefs.getInt("COLR_INFO_BLACK", Color.BLACK);
		blackProgressColor = prefs.getInt("COLR_PROG_BLACK", -10049007);
		backColorBlack = prefs.getInt("COLR_BACK_BLACK", -3355444);
		blackCretColor = prefs.getInt("COLR_CRET_BLACK", -13395474);
		// 0 equals Color.TRANSPARENT, unlike the light-theme counterparts, which have non-zero
		// defaults.
		blackErrorColor = prefs.getInt("COLR_ERROR_BLACK", 0);
		blackSuccessColor = prefs.getInt("COLR_SUCCESS_BLACK", 0);

		cat4Opt1 = prefs.getBoolean("COLR_WINI1", true);
		cat4Opt2 = prefs.getBoolean("COLR_WINI2", false);
		cat4Opt3 = prefs.getBoolean("COLR_WINI3", true);
		cat4Opt4 = prefs.getBoolean("COLR_WINI4", false);

		cat7Opt1 = prefs.getBoolean("COLR_WIZE1", true);
		cat7Opt2 = prefs.getBoolean("COLR_WIZE2", false);
		cat7Opt3 = prefs.getBoolean("COLR_WIZE3", false);
		cat7Opt4 = prefs.getBoolean("COLR_WIZE4", true);

		cat5Opt2 = prefs.getBoolean("COLR_BUTT1", true);
		cat5Opt1 = prefs.getBoolean("COLR_BUTT2", true);
		cat5Opt4 = prefs.getBoolean("COLR_BUTT3", true);
		cat5Opt5 = prefs.getBoolean("COLR_BUTT4", false);
		cat5Opt6 = prefs.getBoolean("COLR_BUTT5", false);
		cat5Opt7 = prefs.getBoolean("COLR_BUTT6", false);
		cat5Opt3 = prefs.getBoolean("COLR_BUTT7", true);

		// The default depends on colorTheme, so COLR_THEM_3 must be read before this line.
		listButton = prefs.getBoolean("LIST_BUTT", colorTheme == 0);

		listFlag = prefs.getBoolean("LIST_FLAG", false);
		listLeft = prefs.getBoolean("LIST_LEFT", false);
		listReverse = prefs.getBoolean("LIST_REVE", false);

		listKeep = prefs.getBoolean("LIST_KEEP", false);

		cat6Opt1 = prefs.getBoolean("STAT_PROC", false);
		cat6Opt3 = prefs.getBoolean("STAT_TIMEADD", true);
		cat6Opt4 = prefs.getBoolean("STAT_TIMEFIN", true);
		cat6Opt2 = prefs.getBoolean("STAT_SPEEDMAX", false);
		cat6Opt5 = prefs.getBoolean("STAT_NOTRESUME", false);
		cat6Opt6 = prefs.getBoolean("STAT_NOTEXISTS", false);

		browserFind = prefs.getBoolean("BROW_FIND_2", true);
		browserImage = prefs.getBoolean("BROW_IMAG", true);
		browserJava = prefs.getBoolean("BROW_JAVA", true);
		browserHistory = prefs.getBoolean("BROW_HIST", true);
		browserDesktop = prefs.getBoolean("BROW_DESK", false);
		browserTabs = prefs.getBoolean("BROW_TABS", true);
		browserIcon = prefs.getBoolean("BROW_ICON", false);

		browserFlag = prefs.getBoolean("BROW_FLAG", false);

		archiveEditFlag = prefs.getBoolean("AEDIT_FLAG", false);

		dataImport0 = prefs.getString("DATA_IMP0", "");
		dataImport1 = prefs.getString("DATA_IMP1", "");
		dataImport2 = prefs.getString("DATA_IMP2", "");

		dataImport0Uri = prefs.getString("DATA_IMP0_URI", "");
		dataImport1Uri = prefs.getString("DATA_IMP1_URI", "");
		dataImport2Uri = prefs.getString("DATA_IMP2_URI", "");

		int sdkVersion = Build.VERSION.SDK_INT;
		// these two options are always switched off again
		if (scheduleMobile) {
			scheduleMobile = false;
			// Written back at once, so the stored value is already false when the next load reads
			// it.
			editor.putBoolean("SCHD_MOBI", scheduleMobile).commit();
		}
		if (cat2Opt4) {
			cat2Opt4 = false;
			editor.putBoolean("DOWN_NEXT4", cat2Opt4).commit();
		}

		// mime_map
		mimeTypes.clear();

		// Maps a MIME type to the extension used for it. HashMap keys match exactly, so only the
		// bare lowercase form shown here is found. Several types share one extension: audio/ogg,
		// audio/vorbis and video/ogg all give "ogg".
		mimeTypes.put("application/zip", "zip");
		mimeTypes.put("application/pdf", "pdf");
		mimeTypes.put("application/msword", "doc");
		mimeTypes.put("application/epub+zip", "epub");
		mimeTypes.put("application/java-archive", "jar");
		mimeTypes.put("application/vnd.ms-excel", "xls");
		mimeTypes.put("application/vnd.ms-powerpoint", "ppt");
		mimeTypes.put("application/vnd.ms-cab-compressed", "cab");
		mimeTypes.put("application/vnd.android.package-archive", "apk");
		mimeTypes.put("application/vnd.symbian.install", "sisx");
		mimeTypes.put("application/x-msdownload", "exe");
		mimeTypes.put("application/x-7z-compressed", "7z");
		mimeTypes.put("application/x-rar-compressed", "rar");
		mimeTypes.put("application/x-silverlight-app", "xap");
		mimeTypes.put("application/x-shockwave-flash", "swf");

		mimeTypes.put("audio/ac3", "ac3");
		mimeTypes.put("audio/ogg", "ogg");
		mimeTypes.put("audio/mpeg", "mp3");
		mimeTypes.put("audio/flac", "flac");
		// "webm" is only in the video type list, so audio/webm ends up in the video group of
		// typeGroups.
		mimeTypes.put("audio/webm", "webm");
		mimeTypes.put("audio/vorbis", "ogg");
		mimeTypes.put("audio/x-aac", "aac");
		mimeTypes.put("audio/x-wav", "wav");
		mimeTypes.put("audio/x-aiff", "aiff");
		mimeTypes.put("audio/x-ms-wma", "wma");
		mimeTypes.put("audio/vnd.wave", "wav");

		mimeTypes.put("image/gif", "gif");
		mimeTypes.put("image/png", "png");
		mimeTypes.put("image/bmp", "bmp");
		mimeTypes.put("image/jpeg", "jpeg");
		mimeTypes.put("image/tiff", "tiff");
		mimeTypes.put("image/svg+xml", "svg");
		mimeTypes.put("image/vnd.djvu", "djvu");
		mimeTypes.put("image/vnd.adobe.photoshop", "psd");

		mimeTypes.put("text/rtf", "rtf");
		mimeTypes.put("text/csv", "csv");
		mimeTypes.put("text/plain", "txt");

		mimeTypes.put("video/avi", "avi");
		mimeTypes.put("video/mp4", "mp4");
		mimeTypes.put("video/ogg", "ogg");
		mimeTypes.put("video/3gpp", "3gp");
		mimeTypes.put("video/mpeg", "mpg");
		mimeTypes.put("video/webm", "webm");
		mimeTypes.put("video/quicktime", "qt");
		mimeTypes.put("video/x-flv", "flv");
		mimeTypes.put("video/x-ms-wmv", "wmv");
		// Two types give "avi", and video/quicktime gives "qt", which is in the video list.
		mimeTypes.put("video/x-msvideo", "avi");
		mimeTypes.put("video/x-matroska", "mkv");
	}

	/**
	 * Reads an integer that is stored as a string. An empty, unparsable or
	 * negative value is replaced by the default, which is also written back.
	 * 
	 * @param key
	 * @param defaultpref
	 * @return the stored value or the default
	 */
	private static int readIntPref(String key, String defaultpref) {
		// The default must itself be a non-negative decimal string. It is parsed without a guard
		// below, so a bad default throws from here.
		String s = prefs.getString(key, defaultpref);
		// -1 marks "no usable value". Valid results are 0 or more, so any negative stored number
		// is treated the same as text that cannot be parsed.
		int result = -1;
		if (s.length() != 0) {
			try {
				// A number too large for an int, such as "99999999999", throws here and falls back
				// to the default.
				result = Integer.parseInt(s);
			} catch (Throwable th) {
				result = -1;
			}
		}

		if (result < 0) { // if bad string (parser cant read it)
			result = Integer.parseInt(defaultpref);
			// Writing the default back means the next load parses cleanly and does not write
			// again.
			editor.putString(key, defaultpref).commit(); // overwrite with the default
		}
		return result;
	}

	
}
