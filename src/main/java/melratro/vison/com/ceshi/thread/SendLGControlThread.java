/*
 * Sends a 13-byte LG control frame over UDP about every 80 ms until cancelled. The frame carries
 * the latest LGControlBean from setBean, or a neutral default when none is set. It is a 0x68 0x01
 * header and a length byte of 9, then the LGDataUtils.convertControl bytes at offset 3, then an
 * XOR checksum.
 */
package melratro.vison.com.ceshi.thread;

import com.valdelix.melratro.mode.LGControlBean;
import com.valdelix.melratro.sdk.LGDataUtils;

import melratro.vison.com.ceshi.application.MyApplication;

public class SendLGControlThread extends Thread {

    private boolean isRun = true;
    private LGControlBean bean;

    @Override
    public void run() {
        super.run();
        while (isRun){
            byte[] cmd=new byte[13];
            cmd[0]=0x68;
            cmd[1]=0x01;
            cmd[2]=9;
            // With no bean set, a neutral one is sent: sticks centred at 128, trims at 32.
            if(bean!=null){
                // The bean is re-encoded on every pass, so later changes to the fields of the same
                // object also reach the next frame.
                byte[] con= LGDataUtils.convertControl(bean);
                System.arraycopy(con,0, cmd,3,con.length);
            }else{
                LGControlBean temp=new LGControlBean();
                temp.rocker1=128;
                temp.rocker2=128;
                temp.rocker3=128;
                temp.rocker4=128;
                temp.leftRightTrim=32;
                temp.upDownTrim=32;
                temp.ctrlPanel=0;
                temp.display=0;
                byte[] con= LGDataUtils.convertControl(temp);
                System.arraycopy(con,0, cmd,3,con.length);
            }
            // The checksum covers bytes 1–11 and leaves out the 0x68 start byte.
            cmd[12]= (byte) (cmd[1]^cmd[2]^cmd[3]^cmd[4]^cmd[5]^cmd[6]^cmd[7]^cmd[8]^cmd[9]^cmd[10]^
                    cmd[11]);
            MyApplication.getInstance().writeUDPCmd(cmd);

            try {
                Thread.sleep(80);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing isRun stops the loop, and the interrupt cuts short the 80 ms sleep so it stops
     * promptly.
     */
    public void cancel(){
        isRun = false;
        interrupt();
    }

    public void setBean(LGControlBean bean) {
        this.bean = bean;
    }

    public boolean getRun(){
        return isRun;
    }
}
