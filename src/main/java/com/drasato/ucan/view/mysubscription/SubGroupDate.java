/*
 * Splits subscription records into calendar-month sections, each cut into five day ranges, for
 * display. convertData copies the input and gives any record without a share time the current time
 * as a string. It then sorts the copy with ComparatorResource1 and walks it with a running year
 * and month, taken first from the head record. Records of the running month collect in five bucket
 * lists. When a month is closed, five SubscriptionGRoupBean entries are appended with the latest
 * range first, and the buckets are replaced by fresh lists. An empty input returns null rather
 * than an empty list.
 */
package com.drasato.ucan.view.mysubscription;

import com.drasato.ucan.adapter.mysubsrciption.SubscriptionFileBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * @Description:订阅内容,按月分组,每月再按日期分段
 */
public class SubGroupDate {

	/**
	 * Each time a month is closed, five groups are appended, empty ranges included, so a month
	 * with one record still yields five entries.
	 */
	public static List<SubscriptionGRoupBean> convertData(List<SubscriptionFileBean> resList)
	{
		// Sorting the copy leaves the caller's list order unchanged. The beans themselves are
		// shared, so filling in a missing share time below also changes the caller's objects.
		List<SubscriptionFileBean> resources = new ArrayList<SubscriptionFileBean>();
		resources.addAll(resList) ;
		ComparatorResource1 comparator = new ComparatorResource1();
		// cal holds the date of the record being examined. cal2 anchors the running month and
		// later reads the date of the record after a month's end.
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		List<SubscriptionGRoupBean> cgb = null;
		if(resources != null && resources.size() > 0)
		{
			for (SubscriptionFileBean r : resources)
			{
				if (StringUtils.isEmpty(r.getShareTime()))
				{
					// This is filled before sorting and parsing so that strToDateLong and the
					// later contains() scan always have a string to work on.
					r.setShareTime(MyDateUtil.dateToStrLong(new Date()));
				}
			}
			Collections.sort(resources, comparator);
			// 获取第一个时间
			Date date = MyDateUtil.strToDateLong(resources.get(0).getShareTime());
			// The head of the sorted list fixes the first running year y and month m;
			// Calendar.MONTH is zero-based, hence the + 1.
			cal2.setTime(date);
			int y = cal2.get(Calendar.YEAR);
			int m = cal2.get(Calendar.MONTH) + 1;
			// The conditions below, not the names, set the ranges: v0110 takes days 1–7, v1120
			// 8–14, v2130 15–21, v2131 22–28 and v2132 day 29 to month end.
			List<SubscriptionFileBean> v0110 = new ArrayList<SubscriptionFileBean>();
			List<SubscriptionFileBean> v1120 = new ArrayList<SubscriptionFileBean>();
			List<SubscriptionFileBean> v2130 = new ArrayList<SubscriptionFileBean>();
			List<SubscriptionFileBean> v2131 = new ArrayList<SubscriptionFileBean>();
			List<SubscriptionFileBean> v2132 = new ArrayList<SubscriptionFileBean>();
			cgb = new ArrayList<SubscriptionGRoupBean>();
			// 当前月份已处理的记录数
			int loopnum = 0;
			// Each record either joins the running month's buckets, or first closes the running
			// month and then starts a new one with itself.
			for (int j = 0; j < resources.size(); j++)
			{
				SubscriptionFileBean r = resources.get(j);
				Date createTime = MyDateUtil.strToDateLong(r.getShareTime());
				cal.setTime(createTime);
				int r_y = cal.get(Calendar.YEAR);
				int r_m = cal.get(Calendar.MONTH) + 1;
				// r_d runs 1–31; for example, day 21 lands in v2130 and day 30 in v2132.
				int r_d = cal.get(Calendar.DAY_OF_MONTH);
				if (r_y == y)
				{
					if (r_m == m)
					{
						
						// The same day-to-bucket chain is repeated in both month-change branches
						// below, so a range change must be made in all three places.
						if (r_d >= 1 && r_d <= 7) // 01-07
						{
							v0110.add(r);
						}
						else if (r_d >= 8 && r_d <= 14) // 08--14
						{
							v1120.add(r);
						}
						else if (r_d >= 15 && r_d <= 21) // 15--21
						{
							v2130.add(r);
						}
						else if (r_d >= 22 && r_d <= 28) // 22--28
						{
							v2131.add(r);
						}
						else
						// 29--31
						{
							v2132.add(r);
						}
						// 统计该月份的记录数及最后一条的位置
						int k = 0;
						int v = 0 ;
						// This rescans the whole list for share times containing this record's
						// "yyyy-MM", zero-padded, so month 3 gives "-03". k ends as that month's
						// record count and v as the index of its last such record. The scan
						// depends on share times being written with that year-month pattern.
						for (int i=0;i<resources.size();i++)
						{
							SubscriptionFileBean res = resources.get(i);
							if (res.getShareTime().contains(
									r_y + "-"
											+ (r_m < 10 ? ("0" + r_m) : r_m))){
								k++;	
								v=i;}
						}
						// loopnum counts records of the running month seen so far; when it equals
						// k, the month is complete and is emitted below.
						loopnum++;
						int loop=k;
						// The final record must close its month here, because no later record is
						// left to reach a month-change branch.
						if(j ==resources.size()-1)
						{
							SubscriptionGRoupBean c = new SubscriptionGRoupBean();
							// r_m equals m in this branch, and cal holds this record's date, so
							// maximum is that month's last day, e.g. 30 for a 30-day month.
							String yyyyMM = y + "-"
									+ (r_m < 10 ? ("0" + r_m) : r_m);
							int maximum = cal.getActualMaximum(Calendar.DATE);
							c.setTimeSlot(yyyyMM + "-29 ~ " + yyyyMM + "-"
									+ maximum);
							c.setResources(v2132);
							cgb.add(c);

							SubscriptionGRoupBean c1 = new SubscriptionGRoupBean();
							c1.setTimeSlot(yyyyMM + "-22 ~ " + yyyyMM
									+ "-28");
							c1.setResources(v2131);
							cgb.add(c1);

							SubscriptionGRoupBean c2 = new SubscriptionGRoupBean();
							c2.setTimeSlot(yyyyMM + "-15 ~ " + yyyyMM
									+ "-21");
							c2.setResources(v2130);
							cgb.add(c2);

							SubscriptionGRoupBean c3 = new SubscriptionGRoupBean();
							c3.setTimeSlot(yyyyMM + "-8 ~ " + yyyyMM
									+ "-14");
							c3.setResources(v1120);
							cgb.add(c3);

							SubscriptionGRoupBean c4 = new SubscriptionGRoupBean();
							c4.setTimeSlot(yyyyMM + "-01 ~ " + yyyyMM
									+ "-7");
							c4.setResources(v0110);
							cgb.add(c4);
						}
						else
						{
							// 该月份的最后一条记录:输出分组,并取下一条记录的年月
							if(loop==loopnum)
							{
								SubscriptionGRoupBean c = new SubscriptionGRoupBean();
								String yyyyMM = y + "-"
										+ (r_m < 10 ? ("0" + r_m) : r_m);
								int maximum = cal.getActualMaximum(Calendar.DATE);
								c.setTimeSlot(yyyyMM + "-29 ~ " + yyyyMM + "-"
										+ maximum);
								c.setResources(v2132);
								cgb.add(c);

								SubscriptionGRoupBean c1 = new SubscriptionGRoupBean();
								c1.setTimeSlot(yyyyMM + "-22 ~ " + yyyyMM
										+ "-28");
								c1.setResources(v2131);
								cgb.add(c1);

								SubscriptionGRoupBean c2 = new SubscriptionGRoupBean();
								c2.setTimeSlot(yyyyMM + "-15 ~ " + yyyyMM
										+ "-21");
								c2.setResources(v2130);
								cgb.add(c2);

								SubscriptionGRoupBean c3 = new SubscriptionGRoupBean();
								c3.setTimeSlot(yyyyMM + "-8 ~ " + yyyyMM
										+ "-14");
								c3.setResources(v1120);
								cgb.add(c3);

								SubscriptionGRoupBean c4 = new SubscriptionGRoupBean();
								c4.setTimeSlot(yyyyMM + "-01 ~ " + yyyyMM
										+ "-7");
								c4.setResources(v0110);
								cgb.add(c4);

		
								// Reading the record after the month's last one moves y and m
								// ahead. The next record then takes the same-month path instead of
								// emitting the finished month a second time.
								Date dateNext = MyDateUtil.strToDateLong(resources.get(v+1).getShareTime());
								cal2.setTime(dateNext);
								int m2 = cal2.get(Calendar.MONTH) + 1;
								int y2 = cal2.get(Calendar.YEAR);
								if(m2 != m)
								{
									m = m2 ;
								}
								if(y2 != y){
									y = y2 ;
								}
								// The count and buckets restart so the next month begins empty.
								loopnum = 0 ;
								v0110 = new ArrayList<SubscriptionFileBean>();
								v1120 = new ArrayList<SubscriptionFileBean>();
								v2130 = new ArrayList<SubscriptionFileBean>();
								v2131 = new ArrayList<SubscriptionFileBean>();
								v2132 = new ArrayList<SubscriptionFileBean>();
							}
							// A month with exactly one matching record that was not emitted above
							// is emitted here, and y and m move to the following record's month.
							else if(k ==1)
							{
								SubscriptionGRoupBean c = new SubscriptionGRoupBean();
								String yyyyMM = y + "-"
										+ (r_m < 10 ? ("0" + r_m) : r_m);
								int maximum = cal.getActualMaximum(Calendar.DATE);
								c.setTimeSlot(yyyyMM + "-29 ~ " + yyyyMM + "-"
										+ maximum);
								c.setResources(v2132);
								cgb.add(c);

								SubscriptionGRoupBean c1 = new SubscriptionGRoupBean();
								c1.setTimeSlot(yyyyMM + "-22 ~ " + yyyyMM
										+ "-28");
								c1.setResources(v2131);
								cgb.add(c1);

								SubscriptionGRoupBean c2 = new SubscriptionGRoupBean();
								c2.setTimeSlot(yyyyMM + "-15 ~ " + yyyyMM
										+ "-21");
								c2.setResources(v2130);
								cgb.add(c2);

								SubscriptionGRoupBean c3 = new SubscriptionGRoupBean();
								c3.setTimeSlot(yyyyMM + "-8 ~ " + yyyyMM
										+ "-14");
								c3.setResources(v1120);
								cgb.add(c3);

								SubscriptionGRoupBean c4 = new SubscriptionGRoupBean();
								c4.setTimeSlot(yyyyMM + "-01 ~ " + yyyyMM
										+ "-7");
								c4.setResources(v0110);
								cgb.add(c4);
								
								
								// As in the branch above, y and m jump to the month of the record
								// after index v.
								Date dateV = MyDateUtil.strToDateLong(resources.get(v+1).getShareTime());
								cal2.setTime(dateV);
								m = cal2.get(Calendar.MONTH) + 1;
								y = cal2.get(Calendar.YEAR);
								v0110 = new ArrayList<SubscriptionFileBean>();
								v1120 = new ArrayList<SubscriptionFileBean>();
								v2130 = new ArrayList<SubscriptionFileBean>();
								v2131 = new ArrayList<SubscriptionFileBean>();
								v2132 = new ArrayList<SubscriptionFileBean>();
								
							}
							
						}
					}
					else
					{

						// The month changed within the same year, so the running month's five
						// groups are emitted before this record starts the new month.
						SubscriptionGRoupBean c = new SubscriptionGRoupBean();
						String yyyyMM = y + "-" + (m < 10 ? ("0" + m) : m);
						// 上一个月份的天数
						Calendar monthCal = Calendar.getInstance();
						// monthCal is built from the running y and m because cal already holds the
						// new record's date. The month argument is zero-based, so m - 1 is passed;
						// m = 2 in a leap year gives a maximum of 29.
						monthCal.set(y, m - 1, 1);
						int maximum = monthCal.getActualMaximum(Calendar.DATE);
						c.setTimeSlot(yyyyMM + "-29 ~ " + yyyyMM + "-"
								+ maximum);
						c.setResources(v2132);
						cgb.add(c);

						SubscriptionGRoupBean c1 = new SubscriptionGRoupBean();
						c1.setTimeSlot(yyyyMM + "-22 ~ " + yyyyMM + "-28");
						c1.setResources(v2131);
						cgb.add(c1);

						SubscriptionGRoupBean c2 = new SubscriptionGRoupBean();
						c2.setTimeSlot(yyyyMM + "-15 ~ " + yyyyMM + "-21");
						c2.setResources(v2130);
						cgb.add(c2);

						SubscriptionGRoupBean c3 = new SubscriptionGRoupBean();
						c3.setTimeSlot(yyyyMM + "-8 ~ " + yyyyMM + "-14");
						c3.setResources(v1120);
						cgb.add(c3);

						SubscriptionGRoupBean c4 = new SubscriptionGRoupBean();
						c4.setTimeSlot(yyyyMM + "-01 ~ " + yyyyMM + "-7");
						c4.setResources(v0110);
						cgb.add(c4);
						//初始化每一月记录的数据

						m = r_m;
						// The current record opens the new running month: y and m take its values,
						// and it goes into the fresh buckets below.
						y = r_y;
						v0110 = new ArrayList<SubscriptionFileBean>();
						v1120 = new ArrayList<SubscriptionFileBean>();
						v2130 = new ArrayList<SubscriptionFileBean>();
						v2131 = new ArrayList<SubscriptionFileBean>();
						v2132 = new ArrayList<SubscriptionFileBean>();
						
						if (r_d >= 1 && r_d <= 7) // 01-07
						{
							v0110.add(r);
						}
						else if (r_d >= 8 && r_d <= 14) // 08--14
						{
							v1120.add(r);
						}
						else if (r_d >= 15 && r_d <= 21) // 15--21
						{
							v2130.add(r);
						}
						else if (r_d >= 22 && r_d <= 28) // 22--28
						{
							v2131.add(r);
						}
						else
						// 29--31
						{
							v2132.add(r);
						}
						
					}
				}
				else
				{
					// The year changed, so the running month is closed the same way as a month
					// change, with the previous month's length again taken from monthCal.
					SubscriptionGRoupBean c = new SubscriptionGRoupBean();
					String yyyyMM = y + "-" + (m < 10 ? ("0" + m) : m);
					// 上一个月份的天数
					Calendar monthCal = Calendar.getInstance();
					monthCal.set(y, m - 1, 1);
					int maximum = monthCal.getActualMaximum(Calendar.DATE);
					c.setTimeSlot(yyyyMM + "-29 ~ " + yyyyMM + "-" + maximum);
					c.setResources(v2132);
					cgb.add(c);
					
					SubscriptionGRoupBean c1 = new SubscriptionGRoupBean();
					c1.setTimeSlot(yyyyMM + "-22 ~ " + yyyyMM + "-28");
					c1.setResources(v2131);
					cgb.add(c1);

					SubscriptionGRoupBean c2 = new SubscriptionGRoupBean();
					c2.setTimeSlot(yyyyMM + "-15 ~ " + yyyyMM + "-21");
					c2.setResources(v2130);
					cgb.add(c2);

					SubscriptionGRoupBean c3 = new SubscriptionGRoupBean();
					c3.setTimeSlot(yyyyMM + "-8 ~ " + yyyyMM + "-14");
					c3.setResources(v1120);
					cgb.add(c3);

					SubscriptionGRoupBean c4 = new SubscriptionGRoupBean();
					c4.setTimeSlot(yyyyMM + "-01 ~ " + yyyyMM + "-7");
					c4.setResources(v0110);
					cgb.add(c4);

					v0110 = new ArrayList<SubscriptionFileBean>();
					v1120 = new ArrayList<SubscriptionFileBean>();
					v2130 = new ArrayList<SubscriptionFileBean>();
					v2131 = new ArrayList<SubscriptionFileBean>();
					v2132 = new ArrayList<SubscriptionFileBean>();

					
					if (r_d >= 1 && r_d <= 7) // 01-07
					{
						v0110.add(r);
					}
					else if (r_d >= 8 && r_d <= 14) // 08--14
					{
						v1120.add(r);
					}
					else if (r_d >= 15 && r_d <= 21) // 15--21
					{
						v2130.add(r);
					}
					else if (r_d >= 22 && r_d <= 28) // 22--28
					{
						v2131.add(r);
					}
					else
					// 29--31
					{
						v2132.add(r);
					}

					// y and m move only after bucketing, which is safe because bucketing reads r_d
					// alone.
					y = r_y;
					m = r_m;
				}
			}
		}
		// Stays null when the input list was empty.
		return cgb;
	}
}
