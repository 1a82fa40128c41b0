package ralbezo.newpiki.model;

import java.io.Serializable;

/**
 * Public fields with no accessors. The amounts are int while the commission percentage is float.
 */
public class PikCashConversion implements Serializable{
    public int commission; //수수료
    public float commissionPercent; //수수료퍼센트
    public String email; //내 이메일
    public int id;
    public int pik; //픽
    public int pikCash; //실수령액
    public String status; //진행상태
    public int uid; // 내 유아이디
    public String userName; // 내 닉네임
}
