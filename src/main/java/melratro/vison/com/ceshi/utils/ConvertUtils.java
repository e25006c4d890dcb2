/*
 * Builds and sends flight-controller command frames in two framings: 0x68-headed LG frames (cycle
 * route, waypoint, settings) and 30-byte 0xa5 navigation-point frames. It also offers two decoders
 * that turn 2 bytes into a short. Each sender fills a header, then copies a payload from
 * LGDataUtils or FSDataUtil at a fixed offset. It appends an XOR checksum and writes the array
 * through MyApplication over UDP or TCP. The waypoint and short helpers are static; the other
 * senders are reached through the single instance from getInstance.
 */
package melratro.vison.com.ceshi.utils;

import com.valdelix.melratro.FSDataUtil;
import com.valdelix.melratro.mode.LGCycleBean;
import com.valdelix.melratro.mode.LGFlyLineBean;
import com.valdelix.melratro.mode.LGSettingBean;
import com.valdelix.melratro.mode.NavDataInfo;
import com.valdelix.melratro.sdk.LGDataUtils;
import com.ws.maplibrary.model.LngLat;

import java.util.ArrayList;

import melratro.vison.com.ceshi.application.MyApplication;

public class ConvertUtils {

    /**
     * NavType codes for NavDataInfo; sendPoint treats NT_TakeOff and NT_Circular specially, and
     * sendPointData always uses NT_WayPoint.
     */
    public static int NT_WayPoint =1;
    public static int NT_TakeOff =2;
    public static int NT_Land =3;
    public static int  NT_RTH =4;//Return to home point 返航
    public static int  NT_Single =5;//设置单点
    public static int  NT_Circular =6;//环绕
    public static int  NT_UNLOCKMOTO =7;//解锁
    public static int  NT_Nav_STOP =8;//刹车
    public static int  NT_Nav_Go =9;//开始
    public static int  NT_Nav_DellAll =10;//清除所有点

    /**
     * 2字节的大端型数组反向转换成short型
     * @param buffer
     * @return
     */
    public static short byte2Short(byte[] buffer){
        // Big-endian: {0x12, 0x34} gives 0x1234; masking with 0xFF stops a negative byte such as
        // 0x80 from sign-extending into the high bits.
        short result = (short) ((buffer[0] & 0xFF) << 8);//转换成short型的高八位
        result |= buffer[1] & 0xFF;//转换成short型的低8位
        return result;
    }
    /**
     * @param buffer  2byte byte[] array
     * @return short type Data
     */
    public static short byteToShort(byte[] buffer) {
        short result;

        // Little-endian, the reverse of byte2Short: {0x34, 0x12} gives 0x1234.
        result = (short) (buffer[1] & 0xFF);
        result = (short) ((result << 8) | (short) (buffer[0] & 0xFF));
        return result;
    }

    /**
     * LG自动航点循环航线的数据
     */
    public void sendLangCycle(){
        //       68 03 0c  LongiTude(4byte) Latitude(4byte) Speed Altitude Radius Num Syn(1byte):
        byte[] cmd=new byte[16];
        cmd[0]=0x68;
        cmd[1]=0x03;
        cmd[2]=12;
        LGCycleBean bean = new LGCycleBean ();
        // Degrees are scaled by 10^7 into a float, which keeps 24 significant bits. About
        // 1,138,900,600 lies between 2^30 and 2^31, so the stored value is rounded to a multiple
        // of 128.
        bean.CircleGpsLon = (float) (113.89006*10000000);
        bean.CircleGpsLat = (float)(22.560704*10000000);
        bean.CircleSpeed = 4;
        bean.CircleAltitude = 4;
        bean.CircleRadius = 4;
        bean.CircleNumber = 0;
        byte[] con= LGDataUtils.convertCycle(bean);
        System.arraycopy(con,0, cmd,3,con.length);
        // XOR of bytes 1–14 into byte 15; this frame and the settings frame go over UDP.
        cmd[15]= (byte) (cmd[1]^cmd[2]^cmd[3]^cmd[4]^cmd[5]^cmd[6]^cmd[7]^cmd[8]^cmd[9]^cmd[10]^
                cmd[11]^cmd[12]^cmd[13]^cmd[14]);
        MyApplication.getInstance().writeUDPCmd(cmd);
    }
    /**
     * LG 航点数据
     */
    public static void sendLangPoint(double lat,double lon,int num,int altitude){
        byte[] cmd=new byte[16];
        cmd[0]=0x68;
        cmd[1]=0x04;
        cmd[2]=12;
        LGFlyLineBean bean = new LGFlyLineBean();
        bean.PointGpsLon = (float) (lon*10000000);
        bean.PointGpsLat = (float)(lat*10000000);
        bean.PointNum = num;
        bean.PointAltitude = altitude*10;
        bean.PointSpeed = 4;
        bean.PointTime = 2;
        byte[] con= LGDataUtils.convertFlyLine(bean);

        System.arraycopy(con,0, cmd,3,con.length);
        cmd[15]= (byte) (cmd[1]^cmd[2]^cmd[3]^cmd[4]^cmd[5]^cmd[6]^cmd[7]^cmd[8]^cmd[9]^cmd[10]^
                cmd[11]^cmd[12]^cmd[13]^cmd[14]);
        MyApplication.getInstance().writeTCPCmd(cmd);
    }

    /**
     * Builds the same 0x04 frame, taking coordinates from a LngLat.
     */
    public static void sendLangPoint(LngLat lngLat,int num,int altitude){
        byte[] cmd=new byte[16];
        cmd[0]=0x68;
        cmd[1]=0x04;
        cmd[2]=12;
        LGFlyLineBean bean = new LGFlyLineBean();
        bean.PointGpsLon = (float) (lngLat.getLongitude()*10000000);
        bean.PointGpsLat = (float)(lngLat.getLatitude()*10000000);
        bean.PointNum = num;
        bean.PointAltitude = altitude*10;
        bean.PointSpeed = 4;
        bean.PointTime = 2;
        byte[] con= LGDataUtils.convertFlyLine(bean);

        System.arraycopy(con,0, cmd,3,con.length);
        cmd[15]= (byte) (cmd[1]^cmd[2]^cmd[3]^cmd[4]^cmd[5]^cmd[6]^cmd[7]^cmd[8]^cmd[9]^cmd[10]^
                cmd[11]^cmd[12]^cmd[13]^cmd[14]);
        MyApplication.getInstance().writeTCPCmd(cmd);
    }
    /**
     * @param height 限高
     * @param dis  限距
     */
    public void sendLangSet(int height,int dis){
        // 3 header bytes, a 15-byte settings payload and 1 checksum byte make 19.
        byte[] cmd=new byte[19];
        cmd[0]=0x68;
        cmd[1]=0x0a;
        cmd[2]=15;
        LGSettingBean bean = new LGSettingBean();
        bean.Camera1 = 0;
        bean.Camera2 = 0;
        bean.Camera3 = 0;
        bean.Camera4 = 0;
        bean.Camera5 = 0;
        bean.Camera6 = 0;
        bean.Camera7 = 0;
        bean.Camera8 = 0;
        bean.Weight = 0;
        bean.TransDist = 0;
        bean.Resolution = 0;
        bean.MagDec = 0;
        // All other settings are zeroed, and height and distance are cast to short, so 40000 would
        // wrap to -25536.
        bean.Limhigh =(short)height;
        bean.Limdistance = (short)dis;

        byte[] con= LGDataUtils.converSetInfo(bean);
        System.arraycopy(con,0, cmd,3,con.length);
        cmd[18]= (byte) (cmd[1]^cmd[2]^cmd[3]^cmd[4]^cmd[5]^cmd[6]^cmd[7]^cmd[8]^cmd[9]^cmd[10]^
                cmd[11]^cmd[12]^cmd[13]^cmd[14]^cmd[15]^cmd[16]^cmd[17]);
        MyApplication.getInstance().writeUDPCmd(cmd);
    }
    public void sendPoint(int navtype,short height,float lat,float lng,int extra){
        byte [] cmd =new byte[30];
        // Byte 1 is the total length 30, bytes 2–3 the command id, bytes 4–7 waypoint number,
        // index, total and route id, the payload starts at 8, the checksum is at 28 and the
        // trailer 0x5a at 29.
        cmd[0]=(byte) 0xa5;
        cmd[1]=30;// size.size
        cmd[2]=0x22;//commandId  ushort ID
        cmd[3]=0x18;
        cmd[4]=0;// wpnum
        cmd[5]=1;//Index
        cmd[6]=1;//wpnumTotal
        cmd[7]=0;//flyline Id

        NavDataInfo info =new NavDataInfo();
        info.NavType = navtype;
        // Only take-off and circular fill fields; any other type sends just NavType, with every
        // other NavDataInfo field at its default.
        if(navtype==NT_TakeOff){//起飞点
            // For take-off, extra is the altitude as given, while the circular branch scales
            // height by 10.
            info.Altitudel = (short) extra;
        }
        if(navtype==NT_Circular){//环绕
            info.Id=0;
            info.CirDist =extra;
            info.Speed = 20; //ushort uint.16 byte/s
            info.Altitudel =(short) (height*10);// short
            info.Lat = 10000000*lat;
            info.Lng = 10000000*lng;

        }
        byte []pointData= FSDataUtil.convertPointData(info);

        System.arraycopy(pointData,0,cmd,8,pointData.length);
        // cmd[28] is still zero when read, so the result is the XOR of bytes 2–27.
        cmd[28] = (byte) (cmd[2]^cmd[3]^cmd[4]^cmd[5]^cmd[6]^cmd[7]^cmd[8]^cmd[9]^cmd[10]^
                cmd[11]^cmd[12]^cmd[13]^cmd[14]^cmd[15]^cmd[16]^cmd[17]^cmd[18]^cmd[19]^cmd[20]
                ^cmd[21]^cmd[22]^cmd[23]^cmd[24]^cmd[25]^cmd[26]^cmd[27]^cmd[28]);
        cmd[29] = 0x5a;
        MyApplication.getInstance().writeTCPCmd(cmd);
    }
    /**
     * Sends one TCP frame per waypoint, and lats and lngs need at least num entries or get()
     * throws.
     */
    public void sendPointData(ArrayList<Float> lats,ArrayList<Float> lngs,int num,short height){
        for (int index=0;index<num;index++){
            byte [] cmd =new byte[30];
            cmd[0]=(byte) 0xa5;
            cmd[1]=30;// size.size
            cmd[2]=0x22;//commandId  ushort ID
            cmd[3]=0x18;
            // index and num are cast to byte, so a total of 300 is sent as 44.
            cmd[4]=(byte) index;// wpnum
            cmd[5]=0x01;//Index
            cmd[6]=(byte) num;//wpnumTotal
            cmd[7]=0;//flyline Id

            NavDataInfo info =new NavDataInfo();
            info.NavType = NT_WayPoint;//type
            info.Id=index;
            info.Speed=40;
            info.Altitudel = (short) (height*10);//10倍
            info.HoveTime=0;
            info.Head=0;
            info.Lng = 10000000*lngs.get(index);
            info.Lat = 10000000*lats.get(index);

            byte []pointData= FSDataUtil.convertPointData(info);

            System.arraycopy(pointData,0,cmd,8,pointData.length);

            cmd[28] = (byte) (cmd[2]^cmd[3]^cmd[4]^cmd[5]^cmd[6]^cmd[7]^cmd[8]^cmd[9]^cmd[10]^
                    cmd[11]^cmd[12]^cmd[13]^cmd[14]^cmd[15]^cmd[16]^cmd[17]^cmd[18]^cmd[19]^cmd[20]
                    ^cmd[21]^cmd[22]^cmd[23]^cmd[24]^cmd[25]^cmd[26]^cmd[27]^cmd[28]);
            cmd[29] = 0x5a;
            MyApplication.getInstance().writeTCPCmd(cmd);
        }
    }
    private ConvertUtils() {
    }

    /**
     * The holder class is initialised on the first call, so every call returns the same instance.
     */
    public static ConvertUtils getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static ConvertUtils instance = new ConvertUtils();
    }
}
