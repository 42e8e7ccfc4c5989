/*
 * Carries an array of HMoneyFlow at tag 1 as a one-field struct. writeTo omits a null array, and
 * readFrom casts the decoded result to HMoneyFlow[] using cache_vflow's element type.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class SPushMFlowReq extends JceStruct
{
    public HMoneyFlow[] vflow = null;

    public SPushMFlowReq()
    {
    }

    public SPushMFlowReq(HMoneyFlow[] vflow)
    {
        this.vflow = vflow;
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.beginStruct(_jce_double_precision_);
        if (null != vflow)
        {
            os.write(vflow, 1);
        }
        os.endStruct();
    }
    static HMoneyFlow[] cache_vflow;

    @Override
    public void readFrom(JceInputStream is)
    {
        is.beginStruct();
        // vflow is replaced, not merged, so entries set before readFrom are lost.
        vflow = (HMoneyFlow[]) is.read(cache_vflow, 1, false);
        _jce_double_precision_ = is.endStruct();
    }

    // sample element that tells the input stream the array's element type
    static 
    {
        cache_vflow = new HMoneyFlow[]{ new HMoneyFlow()};
    }

}
