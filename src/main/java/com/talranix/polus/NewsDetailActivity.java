/*
 * Fetches the article for the "id" extra on a worker thread, then on the main thread fills the
 * title, the source line, the HTML content and an optional photo, or shows a toast on failure.
 */
package com.talranix.polus;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.api.NewsApi;
import app.model.ActivityDetail;
import imagehandler.CommonImageView;

/** 广场文章详情: the article of the "id" extra (NewsApi.getNews). */
public class NewsDetailActivity extends BaseActivity {

	TextView titleText;
	TextView infoText;
	TextView contentText;
	CommonImageView photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		titleText = (TextView) findViewById(R.id.tvNewsDetailTitle);
		infoText = (TextView) findViewById(R.id.tvNewsDetailInfo);
		contentText = (TextView) findViewById(R.id.tvNewsDetailContent);
		photo = (CommonImageView) findViewById(R.id.imgNewsDetailPhoto);
		findViewById(R.id.btnNewsDetailReturn).setOnClickListener(v -> finish());
		final String id = getIntent().getStringExtra("id");
		new Thread(() -> {
			final ActivityDetail news = NewsApi.getNews(id);
			runOnUiThread(() -> showNews(news));
		}).start();
	}

	final void showNews(ActivityDetail news) {
		if (news == null) {
			Toast.makeText(this, "获取文章失败", Toast.LENGTH_SHORT).show();
			return;
		}
		titleText.setText(news.title);
		infoText.setText("来源：" + news.source + "  作者：" + news.creator + "  " + news.createTime);
		// The content is HTML and is rendered as styled text.
		contentText.setText(Html.fromHtml(news.content));
		// After trimming, a URL of one character or less counts as no photo; otherwise its first
		// character is dropped before loading.
		if (news.imageUrl.trim().length() > 1) {
			photo.setVisibility(View.VISIBLE);
			photo.loadImage(news.imageUrl.trim().substring(1), this, 0, 0);
		}
	}
}
