package cn.talroro.normal;

/**
 * Try-see check of a video: status 0 no limit, 1 VIP needed, 2 pay needed; trysee in minutes.
 */
public class CheckVodTrySeeBean {
    private int status;
    private int trysee;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTrysee() {
        return trysee;
    }

    public void setTrysee(int trysee) {
        this.trysee = trysee;
    }
}
